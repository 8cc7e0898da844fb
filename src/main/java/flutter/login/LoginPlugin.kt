package flutter.login

import app.login.BridgeHolder
import app.login.LoginCheckApi
import app.login.LoginHostApiImpl
import app.login.LoginMessages
import ei.a_2
import plugin.BasePlugin

class LoginPlugin : a_2, fi.a_2 {
    val plugins = mutableListOf<BasePlugin>()

    // Keeps every created part so that activity lifecycle events are forwarded to it
    private fun <T> registerPlugin(createPlugin: () -> T): T {
        // Every created object must extend BasePlugin, or this cast throws before anything is
        // added to the list.
        val plugin = createPlugin() as BasePlugin
        plugins.add(plugin)
        @Suppress("UNCHECKED_CAST")
        return plugin as T
    }

    /**
     * Forwarding follows registration order: the host API object first, then the check handler.
     */
    override fun a2() {
        for (plugin in plugins) {
            plugin.a2()
        }
    }

    override fun h1() {
        for (plugin in plugins) {
            plugin.h1()
        }
    }

    override fun O0(binding: fi.c_2) {
        for (plugin in plugins) {
            plugin.O0(binding)
        }
    }

    override fun f7(binding: fi.c_2) {
        for (plugin in plugins) {
            plugin.f7(binding)
        }
    }

    override fun j(binding: a_2.b_2) {
        LoginMessages.LoginHostApi.setUp(binding.b(), null)
        LoginCheckApi.setUp(binding.b(), null)
        // The handlers are unregistered first; after clearing, forwarded calls reach nothing until
        // o registers new instances.
        plugins.clear()
    }

    override fun o(flutterPluginBinding: a_2.b_2) {
        val messenger = flutterPluginBinding.b()
        LoginMessages.LoginHostApi.setUp(
            messenger,
            registerPlugin {
                createHostApi()
            }
        )
        BridgeHolder.instance.attach(messenger)

        LoginCheckApi.setUp(
            messenger,
            registerPlugin {
                createResultHandler()
            }
        )
    }

    private fun createHostApi(): LoginMessages.LoginHostApi = LoginHostApiImpl()

    private fun createResultHandler(): LoginCheckApi = LoginCheckHandler()
}
