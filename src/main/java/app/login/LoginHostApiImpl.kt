/*
 * Serves one-key login for Dart. getToken builds a LoginAuthView on the current activity, wires
 * its callbacks to the notify and report methods, and starts it in the lifecycle scope. Each of
 * those methods forwards its event to Dart through BridgeHolder.bridge, so initBridge must have
 * run before any event fires. The acknowledgement handlers ignore the reply. An error, a privacy
 * change or dismiss closes the current client.
 */
package app.login

import androidx.lifecycle.lifecycleScope
import app.login.pigeon.OneKeyLoginMessages as LoginMessages
import flutter.login.LoginAuthView
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import kotlinx.coroutines.launch
import plugin.base.ActivityAwarePlugin

/**
 * 一键登录插件
 *
 * @method login 发起登录
 * @method notifyToken 通知Dart层token结果
 * @method reportFailure 通知Dart层失败
 *
 * 事件：
 * - onPrivacy
 * - notifyBack
 * - notifySwitch
 * - notifyFinish
 */
class LoginHostApiImpl : ActivityAwarePlugin(), LoginMessages.OneKeyLoginHostApi {
    private var loginClient: LoginAuthView? = null

    /**
     * 发起登录
     */
    override fun getToken(config: LoginMessages.LoginConfig) {
        // This throws if the plugin is not attached to an activity.
        val currentActivity = activity!!
        val client = LoginAuthView(currentActivity).apply {
            setTokenCallback {
                notifyToken(it)
            }
            setErrorCallback {
                reportFailure(it)
            }
            // The back callback reaches Dart through clickBack, and the switch callback through
            // changeNumber.
            setBackCallback {
                notifyBack()
            }
            setSwitchCallback {
                notifySwitch()
            }
            setFinishCallback {
                notifyFinish()
            }
            setConfig(config)
        }
        loginClient = client
        // With no lifecycleOwner the client is built but never started. The coroutine starts
        // whatever loginClient holds when it runs, not necessarily this client.
        lifecycleOwner?.lifecycleScope?.launch {
            loginClient?.start()
        }
    }

    /**
     * 通知Dart层token结果
     */
    fun notifyToken(token: String) {
        BridgeHolder.bridge.onSuccess(token) {
            onTokenAck(it)
        }
    }

    /**
     * 通知Dart层token结果回调
     */
    private fun onTokenAck(reply: Void?) {
    }

    /**
     * 通知Dart层失败
     */
    fun reportFailure(message: String) {
        // The page is closed before Dart hears of the error.
        loginClient?.close()
        BridgeHolder.bridge.onError(message) {
            onFailureAck(it)
        }
    }

    /**
     * 通知Dart层失败回调
     */
    private fun onFailureAck(reply: Void?) {
    }

    /**
     * 事件：返回
     */
    fun notifyBack() {
        BridgeHolder.bridge.clickBack {
            onBackAck(it)
        }
    }

    /**
     * 事件：返回回调
     */
    private fun onBackAck(reply: Void?) {
    }

    /**
     * 事件：切换登录方式
     */
    fun notifySwitch() {
        BridgeHolder.bridge.changeNumber {
            onSwitchAck(it)
        }
    }

    /**
     * 事件：切换登录方式回调
     */
    private fun onSwitchAck(reply: Void?) {
    }

    /**
     * 事件：登录页关闭
     */
    fun notifyFinish() {
        // The finish event reaches Dart as loginControllerPresentSuccess.
        BridgeHolder.bridge.loginControllerPresentSuccess {
            onFinishAck(it)
        }
    }

    /**
     * 事件：登录页关闭回调
     */
    private fun onFinishAck(reply: Void?) {
    }

    /**
     * 事件：隐私状态变化
     */
    fun onPrivacyChanged(status: Boolean) {
        loginClient?.close()
    }

    /**
     * The status value is not used; every call closes the current client.
     */
    override fun dismiss(status: Boolean) {
        onPrivacyChanged(status)
    }

    override fun onAttach(binding: ActivityPluginBinding) {
        super.onAttach(binding)
    }
}
