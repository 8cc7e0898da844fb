/*
 * Holds a login config plus the callbacks that OneKeyLoginPigeonImpl registers; each setter
 * overwrites the previous value, and invokeMessageHandler is how the caller triggers the message
 * callback.
 */
package app.login.plugin

import android.app.Activity
import app.login.pigeon.OneKeyLoginMessages.LoginConfig

class LoginListeners(val activity: Activity) {
    /**
     * lateinit: any read before setConfig throws UninitializedPropertyAccessException.
     */
    private lateinit var config: LoginConfig
    /**
     * Nullable so an unset or cleared handler is skipped through safe calls rather than failing.
     */
    private var tokenHandler: ((String) -> Unit)? = null
    private var messageHandler: ((String) -> Unit)? = null
    private var successHandler: (() -> Unit)? = null
    private var changeNumberHandler: (() -> Unit)? = null
    private var cancelHandler: (() -> Unit)? = null

    fun setConfig(config: LoginConfig) {
        this.config = config
    }

    fun setTokenHandler(tokenHandler: ((String) -> Unit)?) {
        this.tokenHandler = tokenHandler
    }

    fun setMessageHandler(messageHandler: ((String) -> Unit)?) {
        this.messageHandler = messageHandler
    }

    fun setSuccessHandler(successHandler: (() -> Unit)?) {
        this.successHandler = successHandler
    }

    fun setChangeNumberHandler(changeNumberHandler: (() -> Unit)?) {
        this.changeNumberHandler = changeNumberHandler
    }

    fun setCancelHandler(cancelHandler: (() -> Unit)?) {
        this.cancelHandler = cancelHandler
    }

    /**
     * Does nothing when no message handler has been set.
     */
    fun invokeMessageHandler() {
        messageHandler?.invoke("")
    }

    fun reset() {
    }

}
