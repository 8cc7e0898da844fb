/*
 * Registers a MethodChannel named "flutter_sdk_ad" on engine attach and answers it; the handler is
 * cleared again on engine detach.
 */
package flutter.plugin

import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** FlutterSdkPlugin */
class FlutterSdkPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * Assigned in onAttachedToEngine; a detach before any attach would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var channel: MethodChannel

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The Dart side must open a channel with this exact name to reach onMethodCall.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_sdk_ad")
        channel.setMethodCallHandler(this)
    }

    /**
     * Only "getPlatformVersion" is answered, with "Android " plus the release string; every other
     * name goes to result.notImplemented().
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "getPlatformVersion") {
            result.success("Android ${Build.VERSION.RELEASE}")
        } else {
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }
}
