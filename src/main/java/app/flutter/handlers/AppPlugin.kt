package app.flutter.handlers

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import base.BasePlugin
import base.FlutterApplication
import flutter.sdk.bridge.ErrorLists
import io.flutter.embedding.engine.plugins.FlutterPlugin
import kotlinx.coroutines.launch
import market.AppMarketHelper
import state.NetworkState
import app.storage.FileTransferHelper
import app.storage.ToastUtils

class AppPlugin(val flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) :BasePlugin(), ErrorLists.CommonApi {

    /**
     * Returns network availability from isSecureEnvironment, not a stored privacy flag.
     */
    override fun isPrivacyShown(): Boolean = isSecureEnvironment()


    override fun checkAndOpeniOSBluetoothSetting() {

    }



    override fun openSystemFileSharing(path: String, result: ErrorLists.SuccessCallback) {
        getActivity()?.let { activity ->
            FileTransferHelper.shareFile(activity,path)
        }
        // Success is reported even when no activity is attached and nothing was shared.
        return result.success()
    }

    override fun goAppStore(url: String)  {

    }

    /**
     * Returns the raw value of the first matching pair, with no URL decoding and no stripping of
     * "#". Example: "x?a=1&packageName=com.b" gives "com.b". Returns "" when there is no "?" or no
     * match. A bare "?packageName" with no "=" returns "packageName".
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

    fun isSecureEnvironment(): Boolean {
        return NetworkState.isNetworkAvailable()
    }
    override fun showGoodComment() {
        getActivity()?.let { activity ->
            AppMarketHelper.openGoodComment(activity)
        }
    }
    override fun jumpToMarketComment() {
        getContext()?.let { context ->
            val packageName = flutterPluginBinding.applicationContext.packageName
            AppMarketHelper.openMarket(context, packageName)
        }
    }
    override fun agreePrivacy() {
        // The agreement flag must be set before the application initialises.
        NetworkState.setPrivacyAgreed()
        (flutterPluginBinding.applicationContext as FlutterApplication).init()
    }


    override fun jumpToApp(packageName: String) {
        getContext()?.let { context ->
            AppMarketHelper.openApp(context, packageName)
        }
    }

    /**
     * result is never called when there is no activity or lifecycle owner.
     */
    override fun saveFileToUser(path: String, result: ErrorLists.ValueCallback) {
        getActivity()?.let { activity ->
            getLifecycleOwner()?.lifecycleScope?.launch {
                val file = FileTransferHelper.saveToDocument(activity, path)
                result.onResult(file)
            }
        }
    }
    override fun jumpToMarket(packageName: String) {
        getContext()?.let { context ->
            AppMarketHelper.openMarket(context, packageName)
        }
    }

    override fun jumpToBrowser(url: String) {
        getActivity()?.let { activity ->
            val marketPackage = getQueryParam(url, "packageName")
            // Opens the market only when the URL names a package that is not installed. Otherwise
            // the URL is opened as a normal view intent.
            if (marketPackage.isNotEmpty() && !ToastUtils.isAppInstalled(activity, marketPackage)) {
                AppMarketHelper.openMarket(activity, marketPackage)
            } else {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                activity.startActivity(intent)
            }
        }
    }
}
