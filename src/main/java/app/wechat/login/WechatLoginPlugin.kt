package app.wechat.login

import wechat.channel.WechatApiSetup
import wechat.channel.WechatLoginApiSetup
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

class WechatLoginPlugin: FlutterPlugin, ActivityAware {

    private val core: WechatPigeonImpl by lazy {  WechatPigeonImpl() }
    private lateinit var wechatLoginPigeonImpl: WechatLoginHandler

    override fun b(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The login handler needs this engine's messenger to send results back, so it is built
        // here before registration.
        wechatLoginPigeonImpl = WechatLoginHandler(flutterPluginBinding.b())
        WechatApiSetup.setUp(flutterPluginBinding.b(), core)
        WechatLoginApiSetup.setUp(flutterPluginBinding.b(), wechatLoginPigeonImpl)
    }

    override fun i(binding: FlutterPlugin.FlutterPluginBinding) {
        // Both channels are unregistered with null when the engine detaches.
        WechatApiSetup.setUp(binding.b(), null)
        WechatLoginApiSetup.setUp(binding.b(), null)
    }

    override fun h(binding: ActivityPluginBinding) {
        // Both handlers follow the activity lifecycle: attached here, released in r0.
        core.h(binding)
        wechatLoginPigeonImpl.h(binding)
    }

    override fun r0() {
        core.r0()
        wechatLoginPigeonImpl.r0()
    }

    override fun R() {}

    override fun t0(binding: ActivityPluginBinding) {}
}
