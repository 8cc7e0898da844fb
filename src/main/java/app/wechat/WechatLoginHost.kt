package app.wechat

import com.dorrerix.wechat.WXManager
import events.WxLoginResultEvent
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import logging.ErrorLogger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pigeon.WechatPigeon
import plugin.BaseActivityHandler
import qrcode.QrCodeFetcher
import qrcode.QrCodeListener

/**
 * 微信二维码
 *
 */
class WechatLoginHost(private val binaryMessenger: BinaryMessenger) :
    BaseActivityHandler(), WechatPigeon.WechatLoginApi {
    private var qrCodeFetcher: QrCodeFetcher? = null

    /**
     * Runs on the main thread, where the Flutter channel call is made. It forwards the WeChat auth
     * code to Dart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WxLoginResultEvent) {
        WechatPigeon.WechatFlutterApi(binaryMessenger).onLoginResult(event.code) { }
    }

    /**
     * Does nothing until an activity is attached, because the fetcher is created there.
     */
    override fun getCodeByQr() {
        ErrorLogger.log("jdoe log wechatGetCodeByQR ===00 " + activityBinding())
        qrCodeFetcher?.requestQrCode()
    }

    /**
     * If WeChat is not installed, this returns without any result or message to Dart.
     */
    override fun login() {
        if (WXManager.isWXAppInstalled()) {
            WXManager.sendAuthRequest()
        }
    }

    /**
     * Pairs with the register call in onAttachedToActivity. Every attach must be followed by a
     * detach before the next attach.
     */
    override fun onDetachedFromActivity() {
        super.onDetachedFromActivity()
        EventBus.getDefault().unregister(this)
        qrCodeFetcher?.detach()
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        super.onAttachedToActivity(binding)
        EventBus.getDefault().register(this)
        // A new fetcher is created on each attach. QR image bytes go to Dart, while errors are
        // only logged.
        qrCodeFetcher = QrCodeFetcher()
        qrCodeFetcher!!.attach(object : QrCodeListener {
            override fun onError(error: String) {
                ErrorLogger.log("jdoe log wechatGetCodeByQR $error")
            }

            override fun onQrCodeReceived(imgBuf: ByteArray) {
                WechatPigeon.WechatFlutterApi(binaryMessenger).onQrCodeImage(imgBuf) {}
            }
        })
    }

}
