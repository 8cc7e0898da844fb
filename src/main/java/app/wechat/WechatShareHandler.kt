package app.wechat

import android.graphics.BitmapFactory
import app.storage.ToastUtils
import com.dorrerix.wechat.WXManager
import config.AppConfig
import pigeon.WechatPigeon
import plugin.BaseActivityHandler
import share.WechatShareManager

/**
 * 微信分享
 *
 */
class WechatShareHandler : BaseActivityHandler(),
    WechatPigeon.WechatShareApi {
    /**
     * With a null callback, the result of the check is dropped.
     */
    override fun isWechatInstalled(callback: WechatPigeon.Result<Boolean>?) {
        callback?.success(WXManager.isWXAppInstalled())
    }

    /**
     * Returns silently when no activity is attached. If WeChat is missing, it shows a toast and
     * stops. The icon must decode to a bitmap, because a null decode throws at the assertion.
     */
    override fun shareWebPageToSession(url: String, title: String, content: String, icon: ByteArray) {
        if (currentActivity() == null) {
            return
        }
        if (!WXManager.isWXAppInstalled()) {
            currentActivity()?.let { ToastUtils.showToast(it, "请先安装微信") }
            return
        }
        val bitmapSource = BitmapFactory.decodeByteArray(icon, 0, icon.size)
        // The final flag is false for a chat session and true for the timeline.
        WechatShareManager.shareWebPage(url, title, content, bitmapSource!!, false)
    }

    override fun shareWebPageToTimeline(url: String, title: String, content: String, icon: ByteArray) {
        if (currentActivity() == null) {
            return
        }
        if (!WXManager.isWXAppInstalled()) {
            currentActivity()?.let { ToastUtils.showToast(it, "请先安装微信") }
            return
        }
        val bitmapSource = BitmapFactory.decodeByteArray(icon, 0, icon.size)
        WechatShareManager.shareWebPage(url, title, content, bitmapSource!!, true)
    }

    override fun shareTextToSession(text: String) {
        if (currentActivity() == null) {
            return
        }
        if (!WXManager.isWXAppInstalled()) {
            currentActivity()?.let { ToastUtils.showToast(it, "请先安装微信") }
            return
        }
        WechatShareManager.shareText(text, false)
    }

    /**
     * If no image bytes are given, the app icon resource is used as the thumbnail. Other bytes
     * must decode to a bitmap.
     */
    override fun shareMiniProgram(url: String, miniId: String, path: String, bs: ByteArray?, title: String) {
        if (currentActivity() == null) {
            return
        }
        if (!WXManager.isWXAppInstalled()) {
            currentActivity()?.let { ToastUtils.showToast(it, "请先安装微信") }
            return
        }
        val bitmap = if (bs == null) {
            BitmapFactory.decodeResource(currentActivity()!!.resources, AppConfig.getAppIconRes())
        } else {
            BitmapFactory.decodeByteArray(bs, 0, bs.size)
        }
        WechatShareManager.shareMiniProgram(url, miniId, path, title, bitmap!!)
    }

    /**
     * Success is reported only after the launch has been requested.
     */
    override fun openMiniProgram(ghId: String, path: String, callback: WechatPigeon.Result<Void>?) {
        if (currentActivity() == null) {
            return
        }
        if (!WXManager.isWXAppInstalled()) {
            currentActivity()?.let { ToastUtils.showToast(it, "请先安装微信") }
            return
        }
        WXManager.launchMiniProgram(ghId, path)
        callback?.success(null)
    }

    /**
     * Unlike the page and text shares, the image shares do not require an attached activity. A
     * missing activity only skips the toast.
     */
    override fun shareImageToTimeline(image: ByteArray) {
        if (!WXManager.isWXAppInstalled()) {
            currentActivity()?.let { ToastUtils.showToast(it, "请先安装微信") }
            return
        }
        val bitmap = BitmapFactory.decodeByteArray(image, 0, image.size)
        WechatShareManager.shareImage(bitmap, true)
    }

    override fun shareImageToSession(image: ByteArray) {
        if (!WXManager.isWXAppInstalled()) {
            currentActivity()?.let { ToastUtils.showToast(it, "请先安装微信") }
            return
        }
        val bitmap = BitmapFactory.decodeByteArray(image, 0, image.size)
        WechatShareManager.shareImage(bitmap, false)
    }

    override fun shareTextToTimeline(text: String) {
        if (currentActivity() == null) {
            return
        }
        if (!WXManager.isWXAppInstalled()) {
            currentActivity()?.let { ToastUtils.showToast(it, "请先安装微信") }
            return
        }
        WechatShareManager.shareText(text, true)
    }

    /**
     * Also skips the activity check. The current activity must be attached when WeChat is
     * installed, because it is asserted non-null.
     */
    override fun openCustomerService(corpId: String, url: String) {
        if (!WXManager.isWXAppInstalled()) {
            currentActivity()?.let { ToastUtils.showToast(it, "请先安装微信") }
            return
        }
        WXManager.openCustomerService(currentActivity()!!, corpId, url)
    }

}
