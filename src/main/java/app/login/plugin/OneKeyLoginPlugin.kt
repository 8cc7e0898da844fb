/*
 * Flutter plugin entry for one-key login: it registers one lazily built OneKeyLoginPigeonImpl on
 * the engine's messenger and passes every activity lifecycle event to it, so the impl always knows
 * the current activity.
 */
package app.login.plugin

import app.login.pigeon.OneKeyLoginApiSetup
import app.login.pigeon.OneKeyLoginPigeonImpl
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

/*
 * 用途：一键登录Pigeon插件技术实现类
 */
class OneKeyLoginPlugin : FlutterPlugin, ActivityAware {
    /**
     * Lazy, so engine and activity callbacks all share the same instance.
     */
    private val impl: OneKeyLoginPigeonImpl by lazy { OneKeyLoginPigeonImpl() }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // Must be assigned before Dart can call getToken, or the callbacks would build their
        // Flutter API on a null messenger.
        impl.messenger = flutterPluginBinding.binaryMessenger
        OneKeyLoginApiSetup.setUp(flutterPluginBinding.binaryMessenger, impl)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Registering null removes the handlers, so Dart calls stop reaching impl after detach.
        OneKeyLoginApiSetup.setUp(binding.binaryMessenger, null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) { impl.onAttachedToActivity(binding) }
    override fun onDetachedFromActivityForConfigChanges() { impl.onDetachedFromActivityForConfigChanges() }
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) { impl.onReattachedToActivityForConfigChanges(binding) }
    override fun onDetachedFromActivity() { impl.onDetachedFromActivity() }
}
