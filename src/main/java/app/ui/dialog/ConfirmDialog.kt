/*
 * Builds a confirm dialog from its constructor settings: onCreate inflates the layout, sets the
 * title text and alignment, the button labels and the theme colors, then wires both buttons to
 * dismiss the dialog and run their callbacks. The showCancel flag decides whether the cancel
 * button and divider appear, and which width and background the confirm button gets.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import app.ColorStore
import app.util.hide
import app.util.setDialogWidth
import app.util.setWidthFloat
import app.util.show
import com.dorrerix.base.R
import com.dorrerix.sdk.common.databinding.DialogPopupBinding

/**
 * 通用确认弹窗，可配置标题、按钮文案、是否显示取消按钮及标题对齐方式
 */
class ConfirmDialog(
    context: Context,
    private val title: String,
    private val confirmStr: String = "确定",
    private val cancelStr: String = "取消",
    private val showCancel: Boolean = true,
    private val gravity: Int = Gravity.CENTER,
    private val clickCancel: () -> Unit = {},
    private val clickConfirm: () -> Unit = {}
) : Dialog(context, R.style.tips_dialog) {

    // Assigned in onCreate, so touching it before the dialog is first shown throws.
    private lateinit var binding: DialogPopupBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPopupBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        setDialogWidth(this, context.resources.getDimension(R.dimen.dp280))
        binding.tvTitle.apply {
            text = title
            // The label is needed because inside apply a bare gravity would name the TextView's
            // own property.
            this.gravity = this@ConfirmDialog.gravity
        }
        binding.tvConfirm.apply {
            text = confirmStr
            setTextColor(ColorStore.primaryColor)
        }
        binding.tvCancel.apply {
            text = cancelStr
            setTextColor(ColorStore.secondaryColor)
        }

        binding.tvCancel.setOnClickListener {
            // The dialog is dismissed before the callback, so the callback runs with this dialog
            // already closing.
            dismiss()
            clickCancel()
        }
        binding.tvConfirm.setOnClickListener {
            dismiss()
            clickConfirm()
        }
        // 按钮映射
        if (showCancel) {
            binding.tvCancel.show()
            binding.splitLineVertical.show()
            binding.tvConfirm.apply {
                // Here confirm shares the row with cancel, so it takes the dp140 width; without
                // cancel it takes dp280, the same dimension used for the whole dialog.
                setWidthFloat(context.resources.getDimension(R.dimen.dp140))
                setBackgroundResource(R.drawable.dialog_right_btn_bg)
            }
        } else {
            binding.tvCancel.hide()
            binding.splitLineVertical.hide()
            binding.tvConfirm.apply {
                setWidthFloat(context.resources.getDimension(R.dimen.dp280))
                setBackgroundResource(R.drawable.dialog_full_btn_bg)
            }
        }

    }


}
