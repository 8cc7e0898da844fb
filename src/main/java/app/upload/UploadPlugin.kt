/*
 * Registers the upload host API with a Flutter engine and forwards activity lifecycle events to an
 * UploadHandler created on first engine attach. onAttachedToEngine binds the handler to the
 * engine's messenger, and onDetachedFromEngine unbinds by passing null, while the handler instance
 * stays for a later attach.
 */
package app.upload

import plugin.PluginApi
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

class UploadPlugin : FlutterPlugin, ActivityAware {
    var handler: UploadHandler? = null

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        handler?.onAttachedToActivity(binding)
    }

    /**
     * Every activity change, config-change detach and reattach too, is forwarded to the handler.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        handler?.onDetachedFromActivityForConfigChanges()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        handler?.onReattachedToActivityForConfigChanges(binding)
    }

    override fun onDetachedFromActivity() {
        handler?.onDetachedFromActivity()
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        PluginApi.HostApi.setUp(binding.binaryMessenger, null)
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The null check keeps one handler across engine reattachments; activity events arriving
        // before the first engine attach find a null handler and are skipped.
        if (handler == null) {
            handler = UploadHandler(flutterPluginBinding.binaryMessenger)
        }
        PluginApi.HostApi.setUp(flutterPluginBinding.binaryMessenger, handler)
    }
}
