/*
 * Extensions that show or hide views with VISIBLE and GONE, and set view or dialog widths from
 * floats.
 */
package app.util

import android.app.Dialog
import android.view.View
import android.view.ViewGroup

//  拓展方法
/**
 * 显示
 */
fun View.show() {
    visibility = View.VISIBLE
}

/**
 * @param visible true 显示， false 隐藏
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * 隐藏
 */
fun View.hide() {
    visibility = View.GONE
}

/**
 * 按浮点值设置宽度（取整）
 * @param width Float
 */
fun View.setWidthFloat(width: Float) {
    // toInt truncates toward zero, so 120.9f becomes 120.
    setWidth(width.toInt())
}

fun View.setWidth(width: Int) {
    val linearParams = layoutParams
    linearParams.width = width
    // Reassigning layoutParams is what makes the view pick up the changed width.
    layoutParams = linearParams
}

/**
 * 设置弹窗宽度（取整），高度随内容
 */
fun setDialogWidth(dialog: Dialog, width: Float) {
    dialog.window?.setLayout(width.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
}
