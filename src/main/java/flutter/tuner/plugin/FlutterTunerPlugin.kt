/*
 * Registers a Flutter plugin that answers one platform-version query on its own method channel and
 * hands all recording work to a single lazily built RecordController. When attached to an engine,
 * it gives the controller the engine's messenger and registers the controller as the
 * ControllerApi.Listener handler; detaching from the engine clears both handlers. Activity attach,
 * detach and config-change events go unchanged to the controller, which needs the activity for
 * permission prompts and for posting to the UI thread.
 */
package flutter.tuner.plugin

import android.os.Build
import flutter.tuner.plugin.controller.ControllerApi
import flutter.tuner.plugin.controller.RecordController
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** FlutterTunerPlugin */
class FlutterTunerPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    /**
     * Built on first use and kept for the plugin's lifetime, so every engine and activity callback
     * reaches the same controller and its recording state.
     */
    private val controller: RecordController by lazy {
        RecordController()
    }

    // The MethodChannel that will the communication between Flutter and native Android
    //
    // This local reference serves to register the plugin with the Flutter Engine and unregister it
    // when the Flutter Engine is detached from the Activity
    private lateinit var channel: MethodChannel

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_tuner_sdk")
        channel.setMethodCallHandler(this)
        // Set before the listener is registered, so replies the controller sends through
        // ControllerApi.Sender already have a messenger.
        controller.messenger = flutterPluginBinding.binaryMessenger
        ControllerApi.Listener.setUp(
            flutterPluginBinding.binaryMessenger,
            controller
        )
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "getPlatformVersion") {
            result.success("Android ${android.os.Build.VERSION.RELEASE}")
        } else {
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        // Passing null unregisters the controller, so Dart calls to the listener API stop reaching
        // it after detach.
        ControllerApi.Listener.setUp(binding.binaryMessenger, null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        controller.onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivity() {
        controller.onDetachedFromActivity()
    }

    override fun onDetachedFromActivityForConfigChanges() {
        controller.onDetachedFromActivityForConfigChanges()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        controller.onReattachedToActivityForConfigChanges(binding)
    }
}
