package app.util

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.view.Gravity
import android.widget.Toast
import app.util.toast.ToastUtils

/**
 * 显示 Toast 消息，支持长短提示
 * @param text 提示消息内容
 * @param isShort 是否为短提示，默认为 true
 */
fun Context.showToast(text: String, isShort: Boolean = true) {
    val duration = if (isShort) Toast.LENGTH_SHORT else Toast.LENGTH_LONG
    ToastUtils.makeToast(this, text, duration).apply {
        // Centres the toast on screen instead of using the default position.
        setGravity(Gravity.CENTER, 0, 0)
    }.show()
}

/**
 * 检查是否安装了指定包名的应用
 * @param packageName 应用包名
 * @return 是否已安装，true 表示已安装，false 表示未安装
 */
fun Context.isPackageInstalled(packageName: String): Boolean {
    // Any exception, not only a missing package, is reported as not installed.
    return try {
        // 获取包信息以判断是否安装了该应用
        packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        true
    } catch (e: Exception) {
        // 捕获异常，未安装时返回 false
        false
    }
}

/**
 * Devices with a LARGE or XLARGE screen-size class count as tablets; NORMAL and SMALL do not.
 */
fun Context.isTablet() = (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

/**
 * 显示短时间 Toast 消息
 * @param text 提示消息内容
 */
fun Context.showShortToast(text: String) {
    ToastUtils.showToast(this, text, Toast.LENGTH_SHORT)
}
