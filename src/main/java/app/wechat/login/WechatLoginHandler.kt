/*
 * Forwards WeChat login requests from Flutter to the WeChat SDK wrapper and sends each result back
 * over the login channel. App login is started by getCodeByApp, and the code it yields arrives
 * later as a WechatAuthEvent through EventBus, which onEvent passes to Flutter. QR login uses a
 * helper built when the activity attaches, and the helper's image bytes go straight to Flutter.
 * Detaching unregisters from EventBus and stops the helper.
 */
package app.wechat.login

import app.core.payment.WechatAuthEvent
import plugin.base.ActivityAwarePlugin
import wechat.channel.WechatChannelUtils
import app.wechat.qrlogin.QRCodeCallback
import app.wechat.qrlogin.QRCodeHelper
import com.dorrerix.wechat.WXManager
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class WechatLoginHandler(private val binaryMessenger: BinaryMessenger) : WechatChannelUtils.WechatLoginApi,
    ActivityAwarePlugin() {

    private var qrCodeFetcher: QRCodeHelper?= null

    override fun getCodeByApp() {
        // Without the WeChat app installed nothing starts, and Flutter receives no reply.
        if (WXManager.isWXAppInstalled()) {
            WXManager.loginWechat()
        }
    }

    override fun getCodeByQR() {
        Timber.d("zhangsan log wechatGetCodeByQR ===00 $activity")
        // The helper is null until the first activity attach, so an earlier call does nothing.
        qrCodeFetcher?.start()
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        super.onAttachedToActivity(binding)
        // Registering with EventBus lets onEvent receive WechatAuthEvent; detaching unregisters to avoid a
        // stale subscriber.
        EventBus.getDefault().register(this)
        // Each attach replaces the helper with a new one.
        qrCodeFetcher = QRCodeHelper()
        qrCodeFetcher?.setCallBack(object: QRCodeCallback {
            override fun onQrcodeImage(imgBuf: ByteArray) {
                WechatChannelUtils.WechatLoginFlutterApi(binaryMessenger).sendWechatQRGetImageSuccess(imgBuf) {}
            }
            override fun onError(error: String) {
                // Errors are only logged; Flutter is not told the QR login failed.
                Timber.d("zhangsan log wechatGetCodeByQR $error")
            }
        })
    }

    /**
     * MAIN thread mode delivers the event on the main thread, where the channel call is made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WechatAuthEvent) {
        WechatChannelUtils.WechatLoginFlutterApi(binaryMessenger).sendWechatGetCodeSuccess(event.code) {}
    }

    override fun onDetachedFromActivity() {
        super.onDetachedFromActivity()
        EventBus.getDefault().unregister(this)
        qrCodeFetcher?.stop()
    }
}
