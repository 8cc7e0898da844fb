/*
 * Bridges Dart's WechatApi calls to WeChat payment, sharing, mini program and customer-service
 * actions on Android. Each payment method stores the Dart callback in one field, starts a
 * coroutine on the Flutter activity's lifecycle scope, and picks in-app payment or a QR code. The
 * choice depends on whether WeChat is installed and the device is not a tablet. The result arrives
 * later as a PayEvent over EventBus, which answers the stored callback. QR payments share one
 * lifecycle observer, whose polling stops on stopCheck or a QrPayClosedEvent; events reach the
 * plugin only between attach and detach.
 */
package app.wechat.login

import android.graphics.BitmapFactory
import androidx.lifecycle.lifecycleScope
import app.AppConfig
import app.core.payment.PayEvent
import app.share.WeChatShare
import app.share.constants.QrPayClosedEvent
import app.util.isTablet
import app.util.showShortToast
import wechat.channel.WechatChannelUtils.WechatApi
import wechat.channel.WechatChannelUtils.WechatReply
import com.dorrerix.wechat.WXManager
import com.dorrerix.wechat.WXPay
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import plugin.base.ActivityAwarePlugin

open class WechatPigeonImpl : ActivityAwarePlugin(), WechatApi {

    /**
     * Holds the reply for the payment in progress. Every pay method except the three mini ones
     * overwrites it, so when two payments overlap, the PayEvent answers only the newer caller.
     */
    private var payCallback: WechatReply<Boolean>? = null

    /**
     * Created on first use and then shared by every payment path and by qrObserver, which is built
     * as an inner instance of this same WXPay.
     */
    private val wxPay: WXPay by lazy {
        WXPay()
    }

    /**
     * A single observer shared by every QR payment. It is added to the activity lifecycle on
     * attach and its polling is stopped by stopCheck and by QrPayClosedEvent events.
     */
    private val qrObserver: WXPay.QrCorePayLifecycleObserver by lazy {
        wxPay.QrCorePayLifecycleObserver()
    }

    override fun payOrder(
        orderId: String,
        amount: Double,
        flag: Boolean,
        callback: WechatReply<Boolean>?
    ) {
        // Stored before the coroutine starts, so a PayEvent arriving at any later point finds it.
        // If flutterActivity is null, nothing is launched, and this callback is answered only by
        // some later PayEvent.
        this.payCallback = callback

        // Pay in the WeChat app on phones that have it, otherwise fall back to a QR code
        flutterActivity?.lifecycleScope?.launch {
            // currentActivity!! throws inside the coroutine if the activity is gone by the time it
            // runs. The tablet check sends tablets to the QR code even when WeChat is installed.
            if (WXManager.isWXAppInstalled() && !currentActivity!!.isTablet()) {
                wxPay.payWithWxPay(orderId)
            } else {
                wxPay.payWithQrCore(
                    currentActivity!!,
                    flutterActivity!!,
                    qrObserver,
                    orderId,
                    amount,
                    flag
                )
            }
        }
    }

    override fun payGoods(
        goodsId: String,
        amount: Double,
        flag: Boolean,
        callback: WechatReply<Boolean>?
    ) {
        payCallback = callback

        flutterActivity?.lifecycleScope?.launch {
            if (WXManager.isWXAppInstalled() && !currentActivity!!.isTablet()) {
                // The in-app path hands the goods id straight to payPreOrder, together with both
                // activities and the shared QR observer.
                wxPay.payPreOrder(
                    currentActivity!!,
                    flutterActivity!!,
                    qrObserver,
                    goodsId,
                    amount,
                    flag
                )
            } else {
                // On the QR path the pre-order is created first inside the coroutine. Its orderNo,
                // not the goods id, is what the QR code pays.
                val payId = wxPay.createPreOrder(goodsId).orderNo
                wxPay.payWithQrCore(
                    currentActivity!!,
                    flutterActivity!!,
                    qrObserver,
                    payId,
                    amount,
                    flag
                )
            }
        }
    }

    override fun payOrderWithUrl(
        orderId: String,
        amount: Double,
        flag: Boolean,
        url: String,
        callback: WechatReply<Boolean>?
    ) {
        payCallback = callback
        flutterActivity?.lifecycleScope?.launch {
            if (WXManager.isWXAppInstalled() && !currentActivity!!.isTablet()) {
                // Same choice as payOrder, with url forwarded to both branches.
                wxPay.payWithWxPay(orderId, url)
            } else {
                wxPay.payWithQrCore(
                    currentActivity!!,
                    flutterActivity!!,
                    qrObserver,
                    orderId,
                    amount,
                    flag,
                    url
                )
            }
        }

    }

    override fun payGoodsWithUrl(
        goodsId: String,
        amount: Double,
        flag: Boolean,
        url: String,
        callback: WechatReply<Boolean>?
    ) {
        payCallback = callback

        flutterActivity?.lifecycleScope?.launch {
            if (WXManager.isWXAppInstalled() && !currentActivity!!.isTablet()) {
                wxPay.payPreOrder(
                    currentActivity!!,
                    flutterActivity!!,
                    qrObserver,
                    goodsId,
                    amount,
                    flag,
                    url
                )
            } else {
                // goodsBaseUrl is passed by name, so url lands in that parameter. The pre-order's
                // orderNo then feeds the QR payment along with the same url.
                val orderNo = wxPay.createPreOrder(goodsId, goodsBaseUrl = url).orderNo
                wxPay.payWithQrCore(
                    currentActivity!!,
                    flutterActivity!!,
                    qrObserver,
                    orderNo,
                    amount,
                    flag,
                    url
                )
            }
        }
    }

    override fun payOrderByQR(
        orderId: String,
        amount: Double,
        flag: Boolean,
        url: String,
        callback: WechatReply<Boolean>?
    ) {
        payCallback = callback
        flutterActivity?.lifecycleScope?.launch {
            // Always QR, with no WeChat or tablet check, so this path also runs on devices without
            // WeChat.
            wxPay.payWithQrCore(
                currentActivity!!,
                flutterActivity!!,
                qrObserver,
                orderId,
                amount,
                flag,
                url
            )
        }
    }

    override fun payMiniWithUrl(
        appId: String,
        goodsId: String,
        miniAmount: Double,
        url: String
    ) {
        // There is no callback here, so an early return or the order's outcome is never reported
        // back to Dart.
        if (currentActivity == null) {
            return
        }

        if (!WXManager.isWXAppInstalled()) {
            currentActivity?.showShortToast("请先安装微信")
            return
        }

        flutterActivity?.lifecycleScope?.launch {
            // toInt truncates toward zero, so a miniAmount of 9.99 becomes 9 and 0.5 becomes 0.
            // The appId argument is not read; the page opens in the mini program set by miniAppId.
            val orderNo = wxPay.createPreOrder(goodsId, miniAmount.toInt(), goodsBaseUrl = url).orderNo
            // The created order number is appended as the orderNo query parameter of the order
            // page path.
            WXManager.jumpMini(miniAppId, "paySystem/orderInfo/index?orderNo=$orderNo")
        }
    }

    override fun payMini(
        appId: String,
        goodsId: String,
        miniAmount: Double
    ) {
        if (currentActivity == null) {
            return
        }

        if (!WXManager.isWXAppInstalled()) {
            currentActivity?.showShortToast("请先安装微信")
            return
        }

        flutterActivity?.lifecycleScope?.launch {
            // Same as payMiniWithUrl, but without a base url for the pre-order.
            val payId = wxPay.createPreOrder(goodsId, miniAmount.toInt()).orderNo
            WXManager.jumpMini(miniAppId, "paySystem/orderInfo/index?orderNo=$payId")
        }
    }

    override fun payOrderByMini(
        appId: String,
        orderId: String
    ) {
        if (currentActivity == null) {
            return
        }

        if (!WXManager.isWXAppInstalled()) {
            currentActivity?.showShortToast("请先安装微信")
            return
        }

        flutterActivity?.lifecycleScope?.launch {
            // No order is created here; the given orderId goes straight into the page path.
            WXManager.jumpMini(miniAppId, "paySystem/orderInfo/index?orderNo=$orderId")
        }
    }

    override fun isWXAppInstalled(callback: WechatReply<Boolean>?) {
        // Answers synchronously, with no activity needed.
        callback?.reply(WXManager.isWXAppInstalled())
    }

    override fun shareImgFriend(image: ByteArray) {
        // Unlike the web and text shares, this does not require currentActivity. Without one, the
        // toast is skipped by the safe call and the method just returns.
        if (!WXManager.isWXAppInstalled()) {
            currentActivity?.showShortToast("请先安装微信")
            return
        }

        val bmp = BitmapFactory.decodeByteArray(image, 0, image.size)

        // The only difference from shareImgCircle is this false flag.
        WeChatShare.shareImage(bmp, false)
    }

    override fun shareImgCircle(image: ByteArray) {
        if (!WXManager.isWXAppInstalled()) {
            currentActivity?.showShortToast("请先安装微信")
            return
        }

        val bmp = BitmapFactory.decodeByteArray(image, 0, image.size)

        WeChatShare.shareImage(bmp, true)
    }

    override fun shareWebFriend(
        url: String,
        title: String,
        content: String,
        bitByte: ByteArray?
    ) {

        // Checked first because the placeholder below is loaded from this activity's resources.
        if (currentActivity == null) {
            return
        }

        if (!WXManager.isWXAppInstalled()) {
            currentActivity?.showShortToast("请先安装微信")
            return
        }

        // When no thumbnail bytes are given, the app's placeholder image resource is decoded
        // instead.
        val bitmap = if (bitByte == null) {
            BitmapFactory.decodeResource(
                currentActivity!!.resources, AppConfig.ImageResources.placeholder()
            )
        } else {
            BitmapFactory.decodeByteArray(bitByte, 0, bitByte.size)
        }

        WeChatShare.shareWebpage(url, title, content, bitmap, false)
    }

    override fun shareWebCircle(
        url: String,
        title: String,
        content: String,
        bitByte: ByteArray?
    ) {

        if (currentActivity == null) {
            return
        }

        if (!WXManager.isWXAppInstalled()) {
            currentActivity?.showShortToast("请先安装微信")
            return
        }

        val bitmap = if (bitByte == null) {
            BitmapFactory.decodeResource(
                currentActivity!!.resources, AppConfig.ImageResources.placeholder()
            )
        } else {
            BitmapFactory.decodeByteArray(bitByte, 0, bitByte.size)
        }

        // Identical to shareWebFriend except for the true flag.
        WeChatShare.shareWebpage(url, title, content, bitmap, true)
    }

    override fun shareMiniProgramFriend(
        url: String,
        miniId: String,
        path: String,
        bitByte: ByteArray?,
        title: String
    ) {

        if (currentActivity == null) {
            return
        }

        if (!WXManager.isWXAppInstalled()) {
            currentActivity?.showShortToast("请先安装微信")
            return
        }

        val bitmap = if (bitByte == null) {
            BitmapFactory.decodeResource(
                currentActivity!!.resources, AppConfig.ImageResources.placeholder()
            )
        } else {
            BitmapFactory.decodeByteArray(bitByte, 0, bitByte.size)
        }

        // Uses the same thumbnail fallback as the web shares. Note that title is passed after path
        // here, while it comes last in this method's own parameters.
        WeChatShare.shareMiniProgram(url, miniId, path, title, bitmap)
    }

    override fun jumpMini(
        appId: String,
        ghId: String,
        path: String,
        callback: WechatReply<Void>?
    ) {

        // Dart waits for this reply, so the early returns answer too.
        if (currentActivity == null) {
            callback?.reply(null)
            return
        }

        if (!WXManager.isWXAppInstalled()) {
            currentActivity?.showShortToast("请先安装微信")
            callback?.reply(null)
            return
        }

        // Opens the target by ghId; the appId argument is not read.
        WXManager.jumpMini(ghId, path)

        callback?.reply(null)
    }

    override fun shareTextFriend(text: String) {
        if (currentActivity == null) {
            return
        }

        if (!WXManager.isWXAppInstalled()) {
            currentActivity?.showShortToast("请先安装微信")
            return
        }

        // shareTextCircle differs only by passing true here.
        WeChatShare.shareText(text, false)
    }

    override fun shareTextCircle(text: String) {
        if (currentActivity == null) {
            return
        }

        if (!WXManager.isWXAppInstalled()) {
            currentActivity?.showShortToast("请先安装微信")
            return
        }

        WeChatShare.shareText(text, true)
    }

    override fun openCustomServer(
        corpId: String,
        url: String
    ) {
        if (!WXManager.isWXAppInstalled()) {
            currentActivity?.showShortToast("请先安装微信")
            return
        }

        // Needs no activity: only the toast uses one, through a safe call.
        WXManager.openCustomServer(corpId, url)
    }

    override fun stopCheck() {
        // Lets Dart end the QR polling directly, the same stop a QrPayClosedEvent triggers.
        qrObserver.stopPolling()
    }

    // Mini program that opens the order payment page
    private val miniAppId = "YOUR_MINI_PROGRAM_ID"

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        super.onAttachedToActivity(binding)
        // Adding the shared observer ties its polling to the Flutter activity's lifecycle.
        flutterActivity?.lifecycle?.addObserver(qrObserver)
        // Registration lets this plugin receive PayEvent and QrPayClosedEvent. It is balanced by
        // unregister on detach.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromActivity() {
        super.onDetachedFromActivity()
        // Unregistering stops PayEvent delivery, so a payment that finishes while detached leaves
        // payCallback unanswered.
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN mode runs this handler on the Android main thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayEvent) {
        // Maps isSuccess straight onto the reply. payCallback is not cleared afterwards, so it
        // stays set until the next pay call replaces it.
        if (event.isSuccess) {
            payCallback?.reply(true)
        } else {
            payCallback?.reply(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: QrPayClosedEvent) {
        // Stops polling on the one shared observer, which every QR payment in this plugin uses.
        qrObserver.stopPolling()
    }
}
