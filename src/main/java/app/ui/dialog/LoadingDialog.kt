/*
 * Shows a loading layout in a dialog with the loading_dialog style; the lateinit binding exists
 * only after the first show triggers onCreate.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.dorrerix.base.R
import com.dorrerix.flutter.sdk.flutter_sdk_pay.databinding.DialogPayLoadingBinding

/**
 * 通用Loading弹窗
 */
class LoadingDialog(context: Context) : Dialog(context, R.style.loading_dialog) {

    private lateinit var binding: DialogPayLoadingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPayLoadingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // 拦截内容区域的点击，不做任何处理
        binding.root.setOnClickListener { }
    }

}
