/*
 * Wraps a native library for signing, encryption and decryption, and runs a captcha flow against a
 * security server. The library loads when the object is first used. initialize starts native setup
 * and chooses the brand that baseUrl uses. captcha signs a request, posts it to captcha/init, and
 * then by result type passes a ticket to the listener, verifies a decrypted answer through
 * captcha/verify, or opens a web view. The listener is one shared field, so each captcha call
 * replaces the listener that earlier flows report to.
 */
package com.dorrerix.security

import android.content.Context
import android.content.Intent
import android.util.Base64
import app.AppConfig
import app.network.NetworkConfig
import app.network.request.PostRequest
import app.network.request.RequestParams
import com.dorrerix.security.entity.CaptchaInitEntity
import com.dorrerix.security.entity.CaptchaVerifyEntity
import com.dorrerix.sdk.common.captha.web.SecurityWebViewActivity
import java.io.File
import timber.log.Timber

object SecurityUtil {
    private const val LOG_TAG = "SecurityUtilLog"
    var initialized = false
    private var usePrimaryBrand = true

    /**
     * Runs on the first access to the object, before any external function can be called, since
     * JNI bindings fail until the library is loaded.
     */
    init {
        System.loadLibrary("Security-lib")
    }

    external fun initNative(appSecret: String)
    external fun signNative(keys: Array<String>, size: Int): String
    external fun decryptStringNative(encrypted: String): ByteArray
    external fun decryptSmartScore(data: ByteArray): ByteArray
    external fun encryptByteArray(key: ByteArray, data: ByteArray): ByteArray
    external fun encryptStringNative(plain: ByteArray): String
    external fun signDataNative(data: ByteArray): String
    /**
     * The body is empty, because the library is already loaded by init when any member is touched.
     */
    fun ensureLoaded() {}

    /**
     * Starts as a no-op and is replaced by each captcha call. It is invoked from the type-0 branch
     * and from verify.
     */
    var ticketListener: (String) -> Unit = {}

    fun sign(params: Map<String, String>): String {
        ensureLoaded()
        // Keys and values are passed to the native signer as alternating entries.
        val arr = Array(params.size * 2) { "" }
        var i = 0
        for ((k, v) in params) {
            arr[i * 2] = k
            arr[i * 2 + 1] = v
            i++
        }
        // The size passed is the pair count, not the array length. For example, scene=login and
        // timestamp=17 give the array [scene, login, timestamp, 17] with size 2, in map iteration
        // order.
        return signNative(arr, params.size)
    }
    fun decodeBase64(str: String): ByteArray =Base64.decode(str, Base64.NO_WRAP)
    suspend fun captcha(context: Context,scene: String,params:String="",listener:(String)-> Unit) {
        ensureLoaded()
        this.ticketListener = listener
        //向服务器发送验证码初始化请求
        val map = mutableMapOf<String, String>()
        map["scene"] = scene
        map["timestamp"] = System.currentTimeMillis().toString()
        // An empty params string is left out of the map, so it is neither signed nor sent.
        if (params.isNotEmpty()) map["params"] = params
        val signResult = sign(map)
        Timber.d("$LOG_TAG signResult :$signResult  ${Thread.currentThread().name}")
        // The signature is added only after signing, so it is not part of its own input.
        map["sign"] = signResult
        Timber.d("$LOG_TAG,captcha 1")
        val result = NetworkConfig.execute<CaptchaInitEntity>(PostRequest(RequestParams(baseUrl + "captcha/init", map, true)))
        // Types other than 0, 1 and 4 do nothing, and the listener is then never called. A type-0
        // result with an empty ticket is also dropped.
        when(result.type){
            0->{
                if (result.ticket.isNotEmpty()) ticketListener(result.ticket)
            }
            1->{
                verify(result.captchaId, result.rawContent)
            }
            4->{
                if (result.rawContent.isNotEmpty()){
                    val intent = Intent(context, SecurityWebViewActivity::class.java)
                    intent.putExtra("extra_web_view_url", result.rawContent)
                    context.startActivity(intent)
                }
            }
        }
    }

    fun decryptString(string: String): String {
        ensureLoaded()
        return String(decryptStringNative(string), Charsets.UTF_8)
    }

    fun encryptString(string: String): String {
        ensureLoaded()
        return encryptStringNative(string.toByteArray(Charsets.UTF_8))
    }

    /** Whether sign is the app's signature of content. */
    fun verifySignature(content: String, sign: String): Boolean {
        ensureLoaded()
        // Recomputes the native signature of the UTF-8 bytes and compares it to sign by exact
        // string equality.
        return signDataNative(content.toByteArray(Charsets.UTF_8)) == sign
    }

    fun verifySign(data: String, sign: String): Boolean = verifySignature(data, sign)

    fun decrypt(data: String): String = decryptString(data)

    /** Decrypts the file at inputPath (encrypted with the app's key) into outputPath. */
    fun decryptFileWithPath(inputPath: String, outputPath: String) {
        // Reads the whole input into memory and replaces any existing output file.
        File(outputPath).writeBytes(decryptSmartScore(File(inputPath).readBytes()))
    }

    fun decryptModel(data: ByteArray): ByteArray = decryptSmartScore(data)

    fun encryptFile(file: File): ByteArray {
        ensureLoaded()
        // The constant is Base64-decoded on every call and passed as the key argument.
        return encryptByteArray(decodeBase64("BzlaIm0L7csNatDQKexCr4ZmognP68NPK5ocdfMuWy8="), file.readBytes())
    }

    suspend fun verify(captchaId: String, recognizeContent: String) {
        Timber.d("$LOG_TAG,verify start")
        val params = mapOf(
            "captchaId" to captchaId,
            "recognizeContent" to decryptString(recognizeContent)
        )
        Timber.d("$LOG_TAG,verify 1")
        val result: CaptchaVerifyEntity = NetworkConfig.execute(PostRequest(RequestParams(baseUrl + "captcha/verify", params, true)))
        Timber.d("$LOG_TAG,verify 2")
        // Reports through whatever listener the latest captcha call installed.
        ticketListener(result.ticket)
    }

    val brand get() = if (usePrimaryBrand)"brand-one" else "brand-two"
    /**
     * The host prefix is security-d. when AppConfig.isHostDebug is set and security. otherwise,
     * followed by brand and the .example domain. The trailing slash lets paths such as
     * captcha/init be appended directly.
     */
    val baseUrl get() = "${ if (AppConfig.isHostDebug) "https://security-d." else "https://security."}$brand.example/"
    fun initialize(appSecret: String,usePrimaryBrand :Boolean=true) {
        // initNative runs on a new thread, so initialized becomes true without waiting for native
        // setup to finish.
        Thread { initNative(appSecret) }.start()
        this.usePrimaryBrand = usePrimaryBrand
        initialized = true
    }
}
