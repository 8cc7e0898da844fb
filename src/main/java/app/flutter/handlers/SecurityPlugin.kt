/*
 * Answers SecurityApi calls by running SecurityUtil encryption, decryption, signature and captcha
 * operations and handing each outcome to the Flutter callback. Every call except verifyRequest
 * runs in a GlobalScope coroutine, so its result arrives from a background dispatcher thread and
 * the work is tied to no lifecycle. verifyRequest answers synchronously on the calling thread. The
 * captcha calls need an attached activity, and decryptTfLite needs a context when reading from
 * assets.
 */
package app.flutter.handlers

import plugin.base.ActivityAwarePlugin
import flutter.sdk.bridge.ResponseCallback
import flutter.sdk.bridge.SecurityApi
import flutter.sdk.bridge.ErrorLists
import com.dorrerix.security.SecurityUtil
import logging.ErrorLogger
import io.flutter.FlutterInjector
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SecurityPlugin : ActivityAwarePlugin(), SecurityApi {

    override fun encryptString(str: String, result: ResponseCallback) {
         GlobalScope.launch {
            result.onResult(SecurityUtil.encryptString(str))
        }
    }

    override fun verifyRequest(content: String, sign: String, result: ResponseCallback) {
        result.onResult(SecurityUtil.verifySignature(content,sign))
    }

    override fun decryptString(str: String, result: ResponseCallback) {
        GlobalScope.launch {
            result.onResult(SecurityUtil.decryptString(str))
        }
    }

    override fun captchaSms(mobile: String, bind: Boolean, result: ResponseCallback) {
        sendSmsCode(mobile, bind, result)
    }

    /**
     * An activity must be attached: the !! throws inside the coroutine otherwise, and result is
     * then never called.
     */
    fun sendSmsCode(mobile: String, bind: Boolean, result: ResponseCallback) {
        GlobalScope.launch {
            val activity = this@SecurityPlugin.activity!!
            // bind true selects the "bind" scene, false selects "sms_code".
            val scene = if (bind) "bind" else "sms_code"
            SecurityUtil.captcha(activity, scene, mobile) { data ->
                result.onResult(data)
            }
        }
    }

    override fun destroyAccountKey(result: ResponseCallback) {
        GlobalScope.launch {
            val activity = this@SecurityPlugin.activity!!
            SecurityUtil.captcha(activity, "close_account") { data ->
                result.onResult(data)
            }
        }
    }

    override fun decryptSmartScore(bytes: ByteArray, result: ResponseCallback) {
         GlobalScope.launch {
            result.onResult(SecurityUtil.decryptSmartScore(bytes))
        }
    }

    override fun decryptFileWithPath(
        encryptedFilePath: String,
        decryptedFilePath: String,
        result: ErrorLists.SuccessCallback
    ) {

        GlobalScope.launch {
            SecurityUtil.decryptFileWithPath(encryptedFilePath,decryptedFilePath)
           // Success is sent only after decryptFileWithPath returns; if it throws, no result is
           // sent.
           result.success()
        }

    }

    override fun decryptTfLite(
            fromAsset: Boolean,
            encryptedPath: String,
            result: ResponseCallback
    ) {
         GlobalScope.launch {
             ErrorLogger.log("testccc   decryptTfLite: encryptedPath:$encryptedPath")
            // With fromAsset the Flutter asset path is turned into its lookup key before opening
            // it from the APK assets; otherwise the path is read as a file.
            var inputStream: InputStream = if (fromAsset) {
                val assetKey = FlutterInjector.instance().flutterLoader().getLookupKeyForAsset(encryptedPath)
                getContext()!!.assets.open(assetKey)
            } else {
                File(encryptedPath).inputStream()
            }

            val outputStream = ByteArrayOutputStream()
            var bytesRead: Int
            try {
                val buffer = ByteArray(4096)
                // Copies in 4096-byte chunks until read returns -1; a 10000-byte model is read as
                // 4096, 4096 and 1808 bytes.
                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    outputStream.write(buffer, 0, bytesRead)
                }
            } finally {
                inputStream.close()
                outputStream.close()
            }

            // The whole encrypted model is held in memory before decryptModel runs.
            val feeds = SecurityUtil.decryptModel(outputStream.toByteArray())
            result.onResult(feeds)
        }
    }
}
