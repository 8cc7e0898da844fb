/*
 * Registers one lazily created bridge as the WebView channel handler while the plugin is attached
 * to the engine, and clears that registration on detach. Activity attach and detach calls are
 * forwarded to the bridge.
 */
package app.wechat.webview

import webview.channel.WebViewApiSetup
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

class WebViewPlugin: FlutterPlugin, ActivityAware {
    private val bridge: WebViewBridge by lazy {  WebViewBridge() }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        WebViewApiSetup.setUp(flutterPluginBinding.binaryMessenger, bridge)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        WebViewApiSetup.setUp(binding.binaryMessenger, null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        bridge.onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivity() {
        bridge.onDetachedFromActivity()
    }

    /**
     * Configuration changes are not forwarded, so the bridge gets no detach or reattach call for
     * them.
     */
    override fun onDetachedFromActivityForConfigChanges() {}

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {}
}
