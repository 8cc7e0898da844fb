/*
 * Serves WeChat login calls from Flutter and pushes results back over the same messenger. In app
 * login, WXManager starts the login and the code arrives later as a WechatAuthEvent on the
 * EventBus. In QR login, a QRCodeHelper produces images that are forwarded to Flutter. Both the
 * EventBus registration and the helper are set up in onAttachedToActivity and torn down in
 * onDetachedFromActivity.
 */
package app.wechat

import com.dorrerix.wechat.WXManager
import app.core.payment.WechatAuthEvent
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import logging.ErrorLogger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import wechat.channel.WechatChannelUtils
import plugin.base.ActivityAwarePlugin
import app.wechat.qrlogin.QRCodeHelper
import app.wechat.qrlogin.QRCodeCallback

/**
 * 微信二维码
 *
 */
class WechatLoginHost(private val binaryMessenger: BinaryMessenger) :
    ActivityAwarePlugin(), WechatChannelUtils.WechatLoginApi {
    /**
     * A new helper is created on each activity attach and stopped on detach. Before the first
     * attach it is null, so getCodeByQR does nothing.
     */
    private var qrCodeFetcher: QRCodeHelper? = null

    /**
     * MAIN delivers the event on the main thread, which is where the Flutter messenger is called
     * from.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WechatAuthEvent) {
        WechatChannelUtils.WechatLoginFlutterApi(binaryMessenger).sendWechatGetCodeSuccess(event.code) { }
    }

    override fun getCodeByQR() {
        ErrorLogger.log("jdoe log wechatGetCodeByQR ===00 " + activityBinding())
        qrCodeFetcher?.start()
    }

    override fun getCodeByApp() {
        // If the WeChat app is missing, nothing happens and Flutter gets no callback.
        if (WXManager.isWXAppInstalled()) {
            WXManager.loginWechat()
        }
    }

    override fun onDetachedFromActivity() {
        super.onDetachedFromActivity()
        EventBus.getDefault().unregister(this)
        qrCodeFetcher?.stop()
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        super.onAttachedToActivity(binding)
        // The auth event reaches onEvent only while this host is registered, that is, between
        // attach and detach.
        EventBus.getDefault().register(this)
        qrCodeFetcher = QRCodeHelper()
        // QR errors are only logged and are not sent to Flutter.
        qrCodeFetcher!!.setCallBack(object : QRCodeCallback {
            override fun onError(error: String) {
                ErrorLogger.log("jdoe log wechatGetCodeByQR $error")
            }

            override fun onQrcodeImage(imgBuf: ByteArray) {
                WechatChannelUtils.WechatLoginFlutterApi(binaryMessenger).sendWechatQRGetImageSuccess(imgBuf) {}
            }
        })
    }

}
