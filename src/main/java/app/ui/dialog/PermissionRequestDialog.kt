/*
 * A dialog with no title bar that shows a title and a message in the layout's two text views,
 * pinned to the top of the screen at full width and only as tall as its content.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.dorrerix.base.R

/**
 * 权限使用说明：系统权限弹窗出现时，在屏幕顶部说明该权限的用途
 */
class PermissionRequestDialog(
    context: Context,
    private val title: String,
    private val message: String,
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The no-title feature has to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permission_request)
        findViewById<TextView>(R.id.tv_permission_title)!!.text = title
        findViewById<TextView>(R.id.tv_permission_message)!!.text = message
        window?.apply {
            setGravity(Gravity.TOP)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
