/*
 * Flutter plugin entry for the photo picker: it registers one lazily built PhotoPickerPigeonImpl
 * on the engine's messenger and forwards each activity lifecycle event to it.
 */
package app.picker.plugin

import app.picker.pigeon.PhotoPickerApiSetup
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

/*
 * 用途：图片选择Pigeon插件技术实现类
 */
class PhotoPickerPlugin : FlutterPlugin, ActivityAware {
    /**
     * Lazy, so the same instance receives the registration and every activity event.
     */
    private val impl: PhotoPickerPigeonImpl by lazy { PhotoPickerPigeonImpl() }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // From here Dart calls reach impl, but they can only work once an activity has been
        // attached.
        PhotoPickerApiSetup.setUp(flutterPluginBinding.binaryMessenger, impl)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Registering null clears the handlers set on attach.
        PhotoPickerApiSetup.setUp(binding.binaryMessenger, null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) { impl.onAttachedToActivity(binding) }
    override fun onDetachedFromActivityForConfigChanges() { impl.onDetachedFromActivityForConfigChanges() }
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) { impl.onReattachedToActivityForConfigChanges(binding) }
    override fun onDetachedFromActivity() { impl.onDetachedFromActivity() }
}
