/*
 * Passes Flutter security calls to SecurityUtil and sends each result back through reply.
 * verifyRequest answers at once; every other method launches its work with launchSafe on the
 * lifecycle owner's scope, so while no lifecycle owner is attached nothing runs and no reply
 * comes. The captcha calls need an attached activity. File and model reads and writes run on
 * Dispatchers.IO, and the reply follows once they finish.
 */
package app.pigeon.impl

import androidx.lifecycle.lifecycleScope
import flutter.sdk.bridge.ErrorLists
import flutter.sdk.bridge.ResponseCallback
import flutter.sdk.bridge.SecurityApi
import app.util.launchSafe
import com.dorrerix.security.SecurityUtil
import io.flutter.FlutterInjector
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import plugin.base.ActivityAwarePlugin

class SecurityPigeonImpl : ActivityAwarePlugin(), SecurityApi {
    override fun captchaSms(mobile: String?, bind: Boolean?, reply: ResponseCallback?) {
        // Both values are unwrapped here, so Flutter must send a mobile and a bind flag.
        sendCaptcha(mobile!!, bind!!, reply)
    }

    override fun decryptString(str: String, reply: ResponseCallback?) {
        lifecycleOwner?.lifecycleScope?.launchSafe {
            reply?.onResult(SecurityUtil.decryptString(str))
        }
    }

    override fun decryptSmartScore(bytes: ByteArray, reply: ResponseCallback?) {
        lifecycleOwner?.lifecycleScope?.launchSafe {
            reply?.onResult(SecurityUtil.decryptSmartScore(bytes))
        }
    }

    override fun destroyAccountKey(reply: ResponseCallback?) {
        lifecycleOwner?.lifecycleScope?.launchSafe {
            // Uses the same "close_account" action as closing an account, and hands whatever value
            // the captcha callback gives straight to reply.
            SecurityUtil.captcha(
                activity!!,
                "close_account"
            ) {
                reply?.onResult(it)
            }
        }
    }

    private fun sendCaptcha(mobile: String, bind: Boolean, reply: ResponseCallback?) {
        lifecycleOwner?.lifecycleScope?.launchSafe {
            // A true bind selects the "bind" action and false selects "sms_code"; the mobile
            // number goes to the captcha either way.
            val action = if (bind) {
                "bind"
            } else {
                "sms_code"
            }
            SecurityUtil.captcha(activity!!, action, mobile) { reply?.onResult(it) }
        }
    }

    override fun encryptString(str: String, reply: ResponseCallback?) {
        lifecycleOwner?.lifecycleScope?.launchSafe {
            reply?.onResult(SecurityUtil.encryptString(str))
        }
    }

    /** Whether sign is the app's signature of content; answered at once. */
    override fun verifyRequest(content: String, sign: String, reply: ResponseCallback?) {
        reply?.onResult(SecurityUtil.verifySignature(content, sign))
    }

    /** Replies once the decrypted file is written; a failure leaves the call unanswered. */
    override fun decryptFileWithPath(
        encryptedFilePath: String,
        decryptedFilePath: String,
        reply: ErrorLists.SuccessCallback?
    ) {
        lifecycleOwner?.lifecycleScope?.launchSafe {
            // The write runs off the main thread, and success is sent only after it returns.
            withContext(Dispatchers.IO) {
                SecurityUtil.decryptFileWithPath(encryptedFilePath, decryptedFilePath)
            }
            reply?.success()
        }
    }

    /**
     * Decrypts a model, read from a Flutter asset (by its lookup key) or from a file, into bytes.
     */
    override fun decryptTfLite(fromAsset: Boolean, encryptedPath: String, reply: ResponseCallback?) {
        // Asset reads need this activity as a context, so without one the call returns and sends
        // no reply.
        val context = activity ?: return
        lifecycleOwner?.lifecycleScope?.launchSafe {
            val model = withContext(Dispatchers.IO) {
                val bytes = if (fromAsset) {
                    // Flutter asset paths must first become the key that the Android asset manager
                    // knows before they can be opened.
                    val assetKey = FlutterInjector.instance().flutterLoader().getLookupKeyForAsset(encryptedPath)
                    context.assets.open(assetKey).use { it.readBytes() }
                } else {
                    File(encryptedPath).readBytes()
                }
                SecurityUtil.decryptModel(bytes)
            }
            reply?.onResult(model)
        }
    }
}
