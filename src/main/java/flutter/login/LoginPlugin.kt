/*
 * Registers the one-key login host API and the login check API with the Flutter engine, and fans
 * activity lifecycle events out to the objects it created. onAttachedToEngine builds each handler
 * through registerPlugin, which records it in plugins, and then hands it to the matching setUp
 * call. onDetachedFromEngine unregisters both handlers with null and empties the list. Lifecycle
 * calls are forwarded in registration order: the host API first, then the check handler.
 */
package flutter.login

import app.login.BridgeHolder
import app.login.LoginCheckApi
import app.login.LoginHostApiImpl
import app.login.pigeon.OneKeyLoginApiSetup
import app.login.pigeon.OneKeyLoginMessages.OneKeyLoginHostApi
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import plugin.base.ActivityAwarePlugin

class LoginPlugin : FlutterPlugin, ActivityAware {
    /**
     * This list is public and mutable; lifecycle events reach only what is in it, so objects
     * created elsewhere get no activity events.
     */
    val plugins = mutableListOf<ActivityAwarePlugin>()

    // Keeps every created part so that activity lifecycle events are forwarded to it
    private fun <T> registerPlugin(createPlugin: () -> T): T {
        // Every created object must extend ActivityAwarePlugin, or this cast throws before anything is
        // added to the list.
        val plugin = createPlugin() as ActivityAwarePlugin
        plugins.add(plugin)
        @Suppress("UNCHECKED_CAST")
        return plugin as T
    }

    override fun onDetachedFromActivityForConfigChanges() {
        for (plugin in plugins) {
            plugin.onDetachedFromActivityForConfigChanges()
        }
    }

    override fun onDetachedFromActivity() {
        for (plugin in plugins) {
            plugin.onDetachedFromActivity()
        }
    }

    /**
     * The Flutter embedding attaches a plugin to the engine before the activity, so the list is
     * normally filled by the time this runs.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        for (plugin in plugins) {
            plugin.onAttachedToActivity(binding)
        }
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        for (plugin in plugins) {
            plugin.onReattachedToActivityForConfigChanges(binding)
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Passing null to setUp removes the channel handler for that API.
        OneKeyLoginApiSetup.setUp(binding.binaryMessenger, null)
        LoginCheckApi.setUp(binding.binaryMessenger, null)
        // The handlers are unregistered first; after clearing, forwarded calls reach nothing until
        // onAttachedToEngine registers new instances.
        plugins.clear()
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = flutterPluginBinding.binaryMessenger
        OneKeyLoginApiSetup.setUp(
            messenger,
            registerPlugin {
                createHostApi()
            }
        )
        // BridgeHolder gets the same messenger after the host API handler is registered and before
        // the check API handler is registered.
        BridgeHolder.initBridge(messenger)

        LoginCheckApi.setUp(
            messenger,
            registerPlugin {
                createResultHandler()
            }
        )
    }

    /**
     * The return types are the API interfaces, yet registerPlugin casts each result to
     * ActivityAwarePlugin, so every implementation created here must also extend that class.
     */
    private fun createHostApi(): OneKeyLoginHostApi = LoginHostApiImpl()

    private fun createResultHandler(): LoginCheckApi = LoginCheckHandler()
}
