package app.store.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.AppConfig
import app.crash.CrashReporter
import app.network.request.PostRequest
import app.network.request.RequestParams
import app.ui.dialog.ConfirmDialog
import app.util.isPackageInstalled
import app.util.launchSafe
import app.util.showShortToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.withContext

/**
 * 显示给个五星好评的对话框
 */
fun Context.showRateDialog() {
    ConfirmDialog(
        this,
        title = "给个五星好评犒劳下程序员小哥哥可以吗？",
        confirmStr = "没问题",
        cancelStr = "先不了",
        clickConfirm = {
            jumpToMarket(packageName)
        }
    ).show()
}

/**
 * 安装了该应用则直接启动应用，否则跳转应用市场
 */
fun Context.launchAppOrMarket(packageName: String) {
    if (isPackageInstalled(packageName)) {
        // getLaunchIntentForPackage returns null for an installed package with no launcher
        // activity; its market page opens instead.
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        if (intent != null) startActivity(intent) else jumpToMarket(packageName)
    } else {
        jumpToMarket(packageName)
    }
}

/**
 * 跳转到应用市场
 */
fun Context.jumpToMarket(packageName: String) {
    // GlobalScope keeps the jump running past the caller's lifecycle. IO is used because the
    // xiaomi branch makes a network request.
    GlobalScope.launchSafe(Dispatchers.IO) {
        var deeplink: String?
        var isJumpXiaomiMarket = AppConfig.channel == "xiaomi" && isPackageInstalled("com.xiaomi.market")
        if (isJumpXiaomiMarket) {//仅小米渠道的应用跳转小米市场
            val url: String = AppConfig.baseUrl + "/base/market/sign/deeplink/xiaomi"
            val map = mapOf(
                "appClientId" to "YOUR_APP_CLIENT_ID",
                "detailStyle" to "1",
                "targetPackageName" to packageName,
                "senderPackageName" to this@jumpToMarket.packageName,
            )
            val json: Map<String, String> = PostRequest(
                RequestParams(
                    url = url,
                    params = map,
                    cacheable = true,
                )
            ).getData()
            // Whatever the backend returns under "deeplink" is used as the intent URI without
            // changes.
            deeplink = json.get("deeplink")
        } else {
            deeplink = "market://details?id=${packageName}"
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))
            // Needed when this context is not an Activity, because starting an activity from such
            // a context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            this@jumpToMarket.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // The coroutine runs on IO, so the toast is shown from the main dispatcher. The
            // failure is then reported together with the branch that was taken.
            withContext(Dispatchers.Main) { showShortToast("您的手机没有安装Android应用市场") }
            val ce = Exception("跳转应用市场失败，是否跳转小米市场：${isJumpXiaomiMarket}", e)
            CrashReporter.reportException(ce)
        }
    }
}
