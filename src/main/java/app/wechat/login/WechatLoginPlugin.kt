package app.wechat.login

import wechat.channel.WechatApiSetup
import wechat.channel.WechatLoginApiSetup
import com.dorrerix.wechat.WXManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

class WechatLoginPlugin: FlutterPlugin, ActivityAware {

    private val wechatPigeonImpl: WechatPigeonImpl by lazy {  WechatPigeonImpl() }
    private lateinit var wechatLoginPigeonImpl: WechatLoginHandler

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The login handler needs this engine's messenger to send results back, so it is built
        // here before registration.
        WXManager.init(flutterPluginBinding.applicationContext)
        wechatLoginPigeonImpl = WechatLoginHandler(flutterPluginBinding.binaryMessenger)
        WechatApiSetup.setUp(flutterPluginBinding.binaryMessenger, wechatPigeonImpl)
        WechatLoginApiSetup.setUp(flutterPluginBinding.binaryMessenger, wechatLoginPigeonImpl)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Both channels are unregistered with null when the engine detaches.
        WechatApiSetup.setUp(binding.binaryMessenger, null)
        WechatLoginApiSetup.setUp(binding.binaryMessenger, null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // Both handlers follow the activity lifecycle: attached here, released on detach.
        wechatPigeonImpl.onAttachedToActivity(binding)
        wechatLoginPigeonImpl.onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivity() {
        wechatPigeonImpl.onDetachedFromActivity()
        wechatLoginPigeonImpl.onDetachedFromActivity()
    }

    // On a configuration change the pay handler leaves the old activity and attaches to the new
    // one as above; the login handler only swaps its activity, so a QR login under way goes on.
    override fun onDetachedFromActivityForConfigChanges() {
        wechatPigeonImpl.onDetachedFromActivity()
        wechatLoginPigeonImpl.onDetachedFromActivityForConfigChanges()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        wechatPigeonImpl.onAttachedToActivity(binding)
        wechatLoginPigeonImpl.onReattachedToActivityForConfigChanges(binding)
    }
}
