/*
 * Answers CommonApi calls from Flutter by passing them to Android helpers for file sharing and
 * saving, store and app launching, rating and the privacy notice. Several calls need the activity
 * or context that ActivityAwarePlugin supplies and skip their work when it is null. The binding
 * passed in supplies the application context, used for this app's package name and to start the
 * application after privacy consent. jumpToBrowser relies on getQueryParam to choose between the
 * store and a plain view intent.
 */
package app.flutter.handlers

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import app.store.util.jumpToMarket
import app.store.util.launchAppOrMarket
import app.store.util.showRateDialog
import app.ui.dialog.PrivacyDialog
import app.util.isPackageInstalled
import base.FlutterApplication
import flutter.sdk.bridge.ErrorLists
import io.flutter.embedding.engine.plugins.FlutterPlugin
import kotlinx.coroutines.launch
import app.storage.FileTransferHelper
import plugin.base.ActivityAwarePlugin

/** The older CommonApi handler (unregistered): abstract, it lacks the newer version's methods. */
abstract class AppPlugin(val flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) :ActivityAwarePlugin(), ErrorLists.CommonApi {

    /**
     * Returns whether the privacy notice was shown, through privacyNoticeShown.
     */
    override fun isPrivacyShown(): Boolean = privacyNoticeShown()


    override fun checkAndOpeniOSBluetoothSetting() {

    }



    /**
     * The share is skipped when no activity is attached, but result.success() is still sent.
     */
    override fun openSystemFileSharing(path: String, result: ErrorLists.SuccessCallback) {
        activity?.let { activity ->
            FileTransferHelper.shareFile(activity,path)
        }
        return result.success()
    }

    override fun goAppStore(url: String)  {

    }

    /**
     * Returns the value of the first parameter whose key matches, or "" when there is no query or
     * no match; for "x?id=3&packageName=com.app" and "packageName" the parts are "id=3" and
     * "packageName=com.app", giving "com.app".
     */
    fun getQueryParam(url: String, paramName: String): String {
        // 1. 如果链接里没有 ? ，直接返回空
        if (!url.contains("?")) return ""

        // 获取 ? 之后的内容
        val queryPart = url.substringAfter("?")
        // 按 & 分割所有参数
        val params = queryPart.split("&")
        // 遍历寻找参数名
        for (param in params) {
            val key = param.substringBefore("=")
            if (key == paramName) {
                return param.substringAfter("=")
            }
        }
        return ""
    }

    fun privacyNoticeShown(): Boolean {
        return PrivacyDialog.isPrivacyShown()
    }
    override fun showGoodComment() {
        activity?.let { activity ->
            activity.showRateDialog()
        }
    }
    /**
     * The store page opened is always this app's own, taken from the binding's application
     * context, not from the argument-free Flutter call.
     */
    override fun jumpToMarketComment() {
        getContext()?.let { context ->
            val packageName = flutterPluginBinding.applicationContext.packageName
            context.jumpToMarket(packageName)
        }
    }
    /**
     * The cast throws ClassCastException if the application context is not a FlutterApplication.
     */
    override fun agreePrivacy() {
        PrivacyDialog.markPrivacyShown()
        (flutterPluginBinding.applicationContext as FlutterApplication).init()
    }


    override fun jumpToApp(packageName: String) {
        getContext()?.let { context ->
            context.launchAppOrMarket(packageName)
        }
    }

    /**
     * The coroutine runs in the lifecycle owner's scope, so it is cancelled with that lifecycle;
     * with no activity or lifecycle owner nothing launches and result is not called.
     */
    override fun saveFileToUser(path: String, result: ErrorLists.ValueCallback) {
        activity?.let { activity ->
            lifecycleOwner?.lifecycleScope?.launch {
                val file = FileTransferHelper.saveToDocument(activity, path)
                result.onResult(file)
            }
        }
    }
    override fun jumpToMarket(packageName: String) {
        getContext()?.let { context ->
            context.jumpToMarket(packageName)
        }
    }

    /**
     * A packageName query value that names an uninstalled app sends the user to the store; with no
     * such value, or with the app installed, the URL opens through ACTION_VIEW.
     */
    override fun jumpToBrowser(url: String) {
        activity?.let { activity ->
            val marketPackage = getQueryParam(url, "packageName")
            if (marketPackage.isNotEmpty() && !activity.isPackageInstalled(marketPackage)) {
                activity.jumpToMarket(marketPackage)
            } else {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                activity.startActivity(intent)
            }
        }
    }
}
