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
 * - onLoginStarted
 * - onLoginSucceeded
 * - onLoginCancelled
 */
class LoginPlugin : ActivityAwarePlugin(), LoginMessages.OneKeyLoginHostApi {
    private var loginClient: LoginAuthView? = null

    /**
     * 发起登录
     */
    override fun getToken(config: LoginMessages.LoginConfig) {
        // Throws if the plugin has no attached activity.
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
                onLoginStarted()
            }
            setSwitchCallback {
                onLoginSucceeded()
            }
            setFinishCallback {
                onLoginCancelled()
            }
            setConfig(config)
        }
        // Stored before the launch so the coroutine, reportFailure and onPrivacyChanged all act on
        // this client.
        loginClient = client
        // Without a lifecycle owner nothing is launched and the client is never started.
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
        // The client is closed before Dart is told of the failure.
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
     * 事件：登录流程开始
     */
    fun onLoginStarted() {
        BridgeHolder.bridge.clickBack {
            onStartAck(it)
        }
    }

    /**
     * 事件：登录流程开始回调
     */
    private fun onStartAck(reply: Void?) {
    }

    /**
     * 事件：登录成功
     */
    fun onLoginSucceeded() {
        BridgeHolder.bridge.changeNumber {
            onSuccessAck(it)
        }
    }

    /**
     * 事件：登录成功回调
     */
    private fun onSuccessAck(reply: Void?) {
    }

    /**
     * 事件：登录取消
     */
    fun onLoginCancelled() {
        BridgeHolder.bridge.loginControllerPresentSuccess {
            onCancelAck(it)
        }
    }

    /**
     * 事件：登录取消回调
     */
    private fun onCancelAck(reply: Void?) {
    }

    /**
     * 事件：隐私状态变化
     */
    fun onPrivacyChanged(status: Boolean) {
        // Closes the client whatever the status value is.
        loginClient?.close()
    }

    override fun dismiss(status: Boolean) {
        onPrivacyChanged(status)
    }

    override fun onAttach(binding: ActivityPluginBinding) {
        super.onAttach(binding)
    }
}
