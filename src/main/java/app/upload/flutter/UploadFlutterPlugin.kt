/*
 * Registers a Flutter plugin that exposes UploaderPigeonImpl over the pigeon UploaderApi channel
 * and forwards each activity lifecycle event to it.
 */
package app.upload.flutter

import app.upload.flutter.pigeon.UploaderApi
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

class UploadFlutterPlugin: FlutterPlugin, ActivityAware {

    /**
     * Created on the first engine attach and kept after that, so later attaches reuse the handler
     * built with the first messenger.
     */
    private var channelHandler: UploaderPigeonImpl? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        if (channelHandler == null) { // 单例
            channelHandler = UploaderPigeonImpl(flutterPluginBinding.binaryMessenger)

        }
        // Re-registers the handler on every attach, even when the instance is reused.
        UploaderApi.setUp(
            flutterPluginBinding.binaryMessenger, channelHandler
        )
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        channelHandler?.onAttachedToActivity(binding)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Unregisters the channel but keeps channelHandler, so a later attach reuses it.
        UploaderApi.setUp(
            binding.binaryMessenger, null
        )
    }

    override fun onDetachedFromActivityForConfigChanges() {
        channelHandler?.onDetachedFromActivityForConfigChanges()
    }

    override fun onDetachedFromActivity() {
        channelHandler?.onDetachedFromActivity()

    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        channelHandler?.onReattachedToActivityForConfigChanges(binding)

    }
}
