package app.pigeon.impl

import androidx.lifecycle.lifecycleScope
import app.messages.SecurityApi
import app.util.launchSafe
import com.dorrerix.security.SecurityUtil
import plugin.base.ActivityAwarePlugin

class SecurityPigeonImpl : ActivityAwarePlugin(), SecurityApi.SecurityApiHost {
    /**
     * Both arguments must be non-null. A null value throws before any coroutine starts.
     */
    override fun captchaSms(mobile: String?, bind: Boolean?, reply: SecurityApi.SecurityApiReply<String>?) {
        sendCaptcha(mobile!!, bind!!, reply)
    }

    override fun decryptString(str: String, reply: SecurityApi.SecurityApiReply<String>?) {
        lifecycleOwner?.lifecycleScope?.launchSafe {
            reply?.reply(SecurityUtil.decryptString(str))
        }
    }

    override fun decryptSmartScore(bytes: ByteArray, reply: SecurityApi.SecurityApiReply<ByteArray>?) {
        lifecycleOwner?.lifecycleScope?.launchSafe {
            reply?.reply(SecurityUtil.decryptSmartScore(bytes))
        }
    }

    /**
     * Uses the same "close_account" captcha action as CommonPigeonImpl.closeAccount, but returns
     * the captcha result to Flutter instead of closing the account.
     */
    override fun destroyAccountKey(reply: SecurityApi.SecurityApiReply<String>?) {
        lifecycleOwner?.lifecycleScope?.launchSafe {
            SecurityUtil.captcha(
                activity!!,
                "close_account"
            ) {
                reply?.reply(it)
            }
        }
    }

    private fun sendCaptcha(mobile: String, bind: Boolean, reply: SecurityApi.SecurityApiReply<String>?) {
        lifecycleOwner?.lifecycleScope?.launchSafe {
            // A bind request uses the "bind" action and every other request uses "sms_code". The
            // mobile number is passed through unchanged.
            val action = if (bind) {
                "bind"
            } else {
                "sms_code"
            }
            SecurityUtil.captcha(activity!!, action, mobile) { reply?.reply(it) }
        }
    }
}
