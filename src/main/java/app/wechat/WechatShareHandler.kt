/*
 * Implements the WechatApi share calls. Each call checks for a current activity and an installed
 * WeChat app, then hands text or decoded images to WeChatShare or WXManager. If WeChat is missing,
 * a toast is shown when an activity exists and the call stops. The boolean passed to WeChatShare
 * is false in every friend method and true in every circle method.
 */
package app.wechat

import android.graphics.BitmapFactory
import app.util.toast.ToastUtils
import com.dorrerix.wechat.WXManager
import app.AppConfig
import app.wechat.login.WechatPigeonImpl
import app.share.WeChatShare
import wechat.channel.WechatChannelUtils

/**
 * 微信分享
 *
 * Its pay calls and stopCheck are WechatPigeonImpl's (WechatApi serves share and pay together).
 */
class WechatShareHandler : WechatPigeonImpl() {
    /**
     * Replies at once with the install check.
     */
    override fun isWXAppInstalled(callback: WechatChannelUtils.WechatReply<Boolean>?) {
        callback?.reply(WXManager.isWXAppInstalled())
    }

    override fun shareWebFriend(url: String, title: String, content: String, icon: ByteArray?) {
        // Without an activity no toast can be shown, so the call ends silently.
        if (currentActivity() == null) {
            return
        }
        if (!WXManager.isWXAppInstalled()) {
            currentActivity()?.let { ToastUtils.showToast(it, "请先安装微信") }
            return
        }
        // The icon must be present and hold data that BitmapFactory can decode. The whole array is
        // decoded.
        val bitmapSource = BitmapFactory.decodeByteArray(icon, 0, icon!!.size)
        WeChatShare.shareWebpage(url, title, content, bitmapSource!!, false)
    }

    override fun shareWebCircle(url: String, title: String, content: String, icon: ByteArray?) {
        if (currentActivity() == null) {
            return
        }
        if (!WXManager.isWXAppInstalled()) {
            currentActivity()?.let { ToastUtils.showToast(it, "请先安装微信") }
            return
        }
        val bitmapSource = BitmapFactory.decodeByteArray(icon, 0, icon!!.size)
        // Same as shareWebFriend except for the final flag.
        WeChatShare.shareWebpage(url, title, content, bitmapSource!!, true)
    }

    override fun shareTextFriend(text: String) {
        if (currentActivity() == null) {
            return
        }
        if (!WXManager.isWXAppInstalled()) {
            currentActivity()?.let { ToastUtils.showToast(it, "请先安装微信") }
            return
        }
        // Text goes out as is, with no image decoding.
        WeChatShare.shareText(text, false)
    }

    /**
     * If no image bytes are given, the share placeholder is used as the thumbnail. Other bytes
     * must decode to a bitmap.
     */
    override fun shareMiniProgramFriend(url: String, miniId: String, path: String, bs: ByteArray?, title: String) {
        if (currentActivity() == null) {
            return
        }
        if (!WXManager.isWXAppInstalled()) {
            currentActivity()?.let { ToastUtils.showToast(it, "请先安装微信") }
            return
        }
        // The placeholder is decoded with the current activity's resources, which the check above
        // guarantees exist.
        val bitmap = if (bs == null) {
            BitmapFactory.decodeResource(currentActivity()!!.resources, AppConfig.ImageResources.placeholder())
        } else {
            BitmapFactory.decodeByteArray(bs, 0, bs.size)
        }
        WeChatShare.shareMiniProgram(url, miniId, path, title, bitmap!!)
    }

    /**
     * Dart waits for the reply, so the early returns answer too.
     */
    override fun jumpMini(appId: String, ghId: String, path: String, callback: WechatChannelUtils.WechatReply<Void>?) {
        if (currentActivity() == null) {
            callback?.reply(null)
            return
        }
        if (!WXManager.isWXAppInstalled()) {
            currentActivity()?.let { ToastUtils.showToast(it, "请先安装微信") }
            callback?.reply(null)
            return
        }
        // Only ghId and path are passed to WXManager.
        WXManager.jumpMini(ghId, path)
        callback?.reply(null)
    }

    /**
     * There is no activity check here. With no activity the toast is skipped, but the share still
     * runs when WeChat is installed.
     */
    override fun shareImgCircle(image: ByteArray) {
        if (!WXManager.isWXAppInstalled()) {
            currentActivity()?.let { ToastUtils.showToast(it, "请先安装微信") }
            return
        }
        // The image bytes are decoded in full, and the bitmap is passed directly to the share.
        val bitmap = BitmapFactory.decodeByteArray(image, 0, image.size)
        WeChatShare.shareImage(bitmap, true)
    }

    override fun shareImgFriend(image: ByteArray) {
        if (!WXManager.isWXAppInstalled()) {
            currentActivity()?.let { ToastUtils.showToast(it, "请先安装微信") }
            return
        }
        val bitmap = BitmapFactory.decodeByteArray(image, 0, image.size)
        WeChatShare.shareImage(bitmap, false)
    }

    override fun shareTextCircle(text: String) {
        if (currentActivity() == null) {
            return
        }
        if (!WXManager.isWXAppInstalled()) {
            currentActivity()?.let { ToastUtils.showToast(it, "请先安装微信") }
            return
        }
        // Same checks as shareTextFriend, but with the circle flag.
        WeChatShare.shareText(text, true)
    }

    /**
     * Also skips the activity check.
     */
    override fun openCustomServer(corpId: String, url: String) {
        if (!WXManager.isWXAppInstalled()) {
            currentActivity()?.let { ToastUtils.showToast(it, "请先安装微信") }
            return
        }
        WXManager.openCustomServer(corpId, url)
    }

}
