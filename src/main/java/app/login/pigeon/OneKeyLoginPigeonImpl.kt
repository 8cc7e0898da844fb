/*
 * Serves the one-key login host API called from Dart. getToken builds a LoginListeners whose
 * callbacks each forward an event back to Dart through OneKeyLoginFlutterApi on the shared
 * messenger, stores it, then runs its message handler in the Flutter activity's lifecycle scope.
 * dismiss reaches the same stored listeners, so it only has an effect after a start.
 */
package app.login.pigeon

import androidx.lifecycle.lifecycleScope
import app.login.pigeon.OneKeyLoginMessages.LoginConfig
import app.login.pigeon.OneKeyLoginMessages.OneKeyLoginFlutterApi
import app.login.pigeon.OneKeyLoginMessages.OneKeyLoginHostApi
import app.login.plugin.LoginListeners
import app.util.launchSafe
import io.flutter.plugin.common.BinaryMessenger
import plugin.base.ActivityAwarePlugin

/*
 * 用途：一键登录Pigeon技术实现类
 */
class OneKeyLoginPigeonImpl : ActivityAwarePlugin(), OneKeyLoginHostApi {

    /**
     * Set by OneKeyLoginPlugin on engine attach; every callback builds its Flutter API on this
     * value when the event fires.
     */
    var messenger: BinaryMessenger? = null

    override fun getToken(config: LoginConfig) {
        startOneKeyLogin(config)
    }

    override fun dismiss(allAnimated: Boolean) {
        resetListeners(allAnimated)
    }

    private var listeners: LoginListeners? = null

    fun resetListeners(allAnimated: Boolean) {
        listeners?.reset()
    }

    fun startOneKeyLogin(config: LoginConfig) {
        // Throws if no activity is attached when Dart asks for a token.
        val activity = activity!!
        val listeners = LoginListeners(activity = activity).apply {
            setTokenHandler { token ->
                OneKeyLoginFlutterApi(messenger).onSuccess(token) { }
                listeners?.reset()
            }
            setMessageHandler { msg ->
                OneKeyLoginFlutterApi(messenger).onError(msg) { }
            }
            setSuccessHandler {
                OneKeyLoginFlutterApi(messenger).run {
                    loginControllerPresentSuccess { }
                }
            }
            setChangeNumberHandler {
                OneKeyLoginFlutterApi(messenger).run {
                    changeNumber { }
                }
            }
            setCancelHandler {
                OneKeyLoginFlutterApi(messenger).run {
                    clickBack { }
                }
            }
        }
        // Stored before the launch below so dismiss and the coroutine can reach this instance; a
        // later start replaces it.
        this.listeners = listeners
        listeners.setConfig(config = config)
        // Reads the property when the coroutine runs, so it uses whichever listeners are stored
        // then; with no Flutter activity nothing is launched.
        getFlutterActivity()?.lifecycleScope?.launchSafe { this@OneKeyLoginPigeonImpl.listeners?.invokeMessageHandler() }
    }
}
