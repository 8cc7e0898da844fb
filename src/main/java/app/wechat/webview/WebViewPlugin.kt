package app.wechat.webview

import webview.channel.WebViewApiSetup
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

class WebViewPlugin: FlutterPlugin, ActivityAware {
    private val bridge: WebViewBridge by lazy {  WebViewBridge() }

    override fun b(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The channel handlers are registered with the same lazily created bridge for the whole
        // engine attachment.
        WebViewApiSetup.setUp(flutterPluginBinding.b(), bridge)
    }

    override fun i(binding: FlutterPlugin.FlutterPluginBinding) {
        // Passing null unregisters the handlers on this messenger when the engine detaches.
        WebViewApiSetup.setUp(binding.b(), null)
    }

    override fun h(binding: ActivityPluginBinding) {
        // The bridge needs an activity to launch external apps; these hooks keep it current.
        bridge.h(binding)
    }

    override fun r0() {
        bridge.r0()
    }

    override fun R() {}

    override fun t0(binding: ActivityPluginBinding) {}
}
