/*
 * Drives a WeChat QR-code login through the OpenSDK's DiffDevOAuth. It first fetches a nonce,
 * timestamp and signature from the backend, then asks the SDK to authorize with them. start
 * cancels any earlier run through stop and launches a coroutine on the main dispatcher. That
 * coroutine runs the signature request on the IO dispatcher, and ResponseCallback bridges the
 * OkHttp callback back into it. The SDK then reports through AuthListener, which hands the QR
 * image or errors to the registered QRCodeCallback and posts a WechatAuthEvent on the EventBus
 * when an auth code arrives. The callback is read from the callBack field as each event fires, so
 * it must be set before the QR image or an error arrives.
 */
package app.wechat.qrlogin

import app.network.ApiErrorException
import app.network.ApiFailureException
import app.network.ExceptionPrinter
import app.network.JsonUtils
import app.network.NetworkConfig
import app.network.ResponseErrorHandler
import app.network.ServerException
import app.network.request.GetRequest
import app.network.request.Request
import app.network.request.RequestParams
import app.util.MoshiProvider
import app.util.launchSafe
import app.core.payment.WechatAuthEvent
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth
import com.tencent.mm.opensdk.diffdev.OAuthErrCode
import com.tencent.mm.opensdk.diffdev.OAuthListener
import com.dorrerix.wechat.WXManager
import com.dorrerix.wechat.entity.WXQRCodeEntity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import timber.log.Timber
import java.io.IOException
import java.lang.reflect.ParameterizedType
import kotlin.reflect.KClass
import kotlin.reflect.typeOf
import kotlinx.coroutines.CancellableContinuation

/**
 * 微信登入扫描二维码的获取类
 */
class QRCodeHelper {

    /**
     * Scope and job of the current run; both are replaced on every start and cleared by stop.
     */
    private var scope: CoroutineScope? = null
    private var job: Job? = null
    /**
     * Read by AuthListener and by the launch error handler at the moment they fire; while it is
     * null those events are dropped.
     */
    private var callBack: QRCodeCallback? = null

    fun start() {
        // Tears down any earlier run first, so an older job and SDK session don't keep running
        // alongside the new one.
        stop()
        val api = DiffDevOAuthFactory.getDiffDevOAuth()
        scope = CoroutineScope(Dispatchers.Main)
        // The onError lambda passed to launchSafe reports a fixed retry message to the callback;
        // exceptions from getSignature propagate out of getQRCode toward it.
        job = scope!!.launchSafe(onError = { callBack?.onError("获取二维码失败, 请刷新重试") }) {
            getQRCode(api)
        }
    }

    fun setCallBack(callBack: QRCodeCallback) {
        this.callBack = callBack
    }

    /**
     * Cancelling the job also cancels a pending getSignature, whose invokeOnCancellation handler
     * then cancels the OkHttp call; detach is called even when nothing was started.
     */
    fun stop() {
        scope = null
        job?.cancel()
        job = null
        DiffDevOAuthFactory.getDiffDevOAuth().detach()
    }

    /**
     * Requests the signature off the main thread, then starts the SDK auth with the app id, the
     * snsapi_userinfo scope and the returned nonce, timestamp and signature. Results arrive later
     * on AuthListener, not as a return value, and a null api skips auth without any callback.
     */
    private suspend fun getQRCode(api: IDiffDevOAuth?) {
        val wxQRCodeEntity = withContext(Dispatchers.IO) {
            getSignature()
        }
        api?.auth(
            WXManager.appId,
            "snsapi_userinfo",
            wxQRCodeEntity.nonceStr,
            wxQRCodeEntity.timestamp,
            wxQRCodeEntity.signature,
            AuthListener(this)
        )
    }

    /**
     * Suspends until ResponseCallback resumes it with the parsed entity or an exception; enqueue
     * is asynchronous, so the block itself returns right after setting up cancellation.
     */
    private suspend fun getSignature() = suspendCancellableCoroutine<WXQRCodeEntity> {
        val request = GetRequest(RequestParams("/login/wx/qrcode/signature", emptyMap(), true))

        try {
            val call = request.execute()
            call.enqueue(
                ResponseCallback(
                    it,
                    request
                )
            )

            // Cancelling the coroutine also cancels the in-flight HTTP call; the isCanceled check
            // avoids cancelling it a second time.
            it.invokeOnCancellation {
                if (!call.isCanceled) {
                    call.cancel()
                }
            }
        } catch (e: Exception) {
            // Errors while building or enqueuing the request resume the coroutine at once with
            // ApiFailureException, carrying the message or an empty string when there is none.
            it.resumeWithException(ApiFailureException(e.message.orEmpty()))
        }
    }

    /**
     * Bridges the SDK's auth events to the helper's callback; it holds the helper so it reads the
     * current callBack at each event.
     */
    class AuthListener(private val helper: QRCodeHelper) : OAuthListener {

        override fun onAuthFinish(errCode: OAuthErrCode?, authCode: String?) {
            val toastStr: String
            // The auth code is logged only as a mask, or as null when absent.
            Timber.tag("OAuthListener").i("onAuthFinish,OAuthErrCode->$errCode ,authCode->${authCode?.let { "***" }}")
            when (errCode) {
                // Only this case with a non-null code counts as success: it posts the code on the
                // EventBus and returns before the generic error below. OK with a null code falls
                // through to the failure path.
                OAuthErrCode.WechatAuth_Err_OK -> {
                    if (authCode != null) {
                        EventBus.getDefault().post(WechatAuthEvent(authCode))
                        Timber.tag("OAuthListener").i("登录成功")
                        return
                    }
                    toastStr = "登录成功,code=$authCode"
                }
                OAuthErrCode.WechatAuth_Err_JsonDecodeErr -> toastStr = "json解码失败"
                OAuthErrCode.WechatAuth_Err_NetworkErr -> {
                    // Network and timeout errors reach onError twice: here with a specific
                    // message, and again with the generic one at the end.
                    helper.callBack?.onError("登录失败,网络错误")
                    toastStr = "登录失败,网络错误"
                }
                OAuthErrCode.WechatAuth_Err_NormalErr -> toastStr = "登录失败,一般错误"
                OAuthErrCode.WechatAuth_Err_Timeout -> {
                    helper.callBack?.onError("登录失败，超时错误")
                    toastStr = "登录失败，超时错误"
                }
                OAuthErrCode.WechatAuth_Err_Cancel -> toastStr = "用户取消"
                else -> toastStr = ""
            }
            // Every path except a successful code ends here. The specific message is only logged,
            // and the callback gets the generic retry message, including for user cancel and
            // unknown codes.
            Timber.tag("OAuthListener").i(toastStr)
            helper.callBack?.onError("登陆失败, 请刷新重试")
        }

        /**
         * Delivers the QR image bytes to the callback for display; qrcodeImgPath is not used, and
         * a null buffer is reported as a QR fetch failure.
         */
        override fun onAuthGotQrcode(qrcodeImgPath: String?, imgBuf: ByteArray?) {
            Timber.tag("OAuthListener").i("imgBuf  ->  $imgBuf")
            Timber.d("kelan log wechatGetCodeByQR ===5  ${imgBuf == null}")
            if (imgBuf != null) {
                helper.callBack?.onQrcodeImage(imgBuf)
            } else {
                helper.callBack?.onError("获取二维码失败, 请刷新重试")
            }
        }

        /**
         * Scanning is only logged; the outcome arrives later through onAuthFinish.
         */
        override fun onQrcodeScanned() {
            Timber.tag("OAuthListener").i("onQrcodeScanned")
        }
    }

    /**
     * Adapts an OkHttp callback to the suspended getSignature, resuming its continuation either
     * with a WXQRCodeEntity or with an exception.
     */
    class ResponseCallback(
        private val continuation: CancellableContinuation<WXQRCodeEntity>,
        private val request: Request
    ) : Callback {

        override fun onResponse(call: Call, response: Response) {
            val cacheable = request.isCacheable()
            Timber.d("networklog onResponse code: ${response.code()}")
            Timber.d("networklog HandleResponseUtil handle code: ${response.code()}")
            // Non-2xx responses fail at once with the status message, except 500, which falls
            // through so its body can be checked for a structured error.
            if (!response.isSuccessful) {
                if (response.code() != 500) {
                    response.close()
                    val message = response.message()
                    continuation.resumeWithException(ApiFailureException(message))
                    return
                }
            }

            try {
                Timber.d("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
                val url = response.request().url()
                // The body can be read only once; a missing body becomes an empty string, which is
                // rejected below as empty data.
                var bodyString = response.body()?.string() ?: ""
                val apiResponseClass: KClass<*> = WXQRCodeEntity::class
                val isVoidApiResponse = apiResponseClass == Any::class
                when {
                    bodyString.isEmpty() && isVoidApiResponse -> {
                        continuation.resume(Any() as WXQRCodeEntity)
                        return
                    }
                    bodyString.isEmpty() -> {
                        throw ApiFailureException("response 数据为空")
                    }
                    else -> {
                        // A 500 whose JSON body ResponseErrorHandler recognises as an error is
                        // handed to handleError; any other 500 body becomes a ServerException with
                        // code 500.
                        if (response.code() == 500) {
                            if (JsonUtils.isValidJson(bodyString) && ResponseErrorHandler.hasError(JSONObject(bodyString))) {
                                ResponseErrorHandler.handleError(bodyString, cacheable, url)
                            } else {
                                throw ServerException("服务器错误", 500)
                            }
                        } else {
                            // For successful responses, every valid JSON body also goes through
                            // handleError before parsing.
                            if (JsonUtils.isValidJson(bodyString)) {
                                ResponseErrorHandler.handleError(bodyString, cacheable, url)
                            }
                        }

                        // apiResponseClass is WXQRCodeEntity here, so parsing takes the last
                        // branch.
                        val content: Any = when (apiResponseClass) {
                            Any::class -> {
                                Any() as WXQRCodeEntity
                            }
                            List::class -> {
                                if (bodyString.isEmpty() || bodyString == "{}") {
                                    bodyString = "[]"
                                } else if (JsonUtils.isValidJson(bodyString)) {
                                    bodyString =
                                        JSONObject(bodyString).optString("data")
                                }

                                // element type of the list, resolved to a class for Moshi
                                val elementType = typeOf<WXQRCodeEntity>().arguments.first().type
                                    ?: throw ApiErrorException("typeOf return null")
                                val elementClass: Class<*> = if (elementType.toString() != String::class.qualifiedName) {
                                    Class.forName(elementType.toString())
                                } else {
                                    String::class.java
                                }

                                val moshi: Moshi = MoshiProvider.createMoshi()
                                val type: ParameterizedType = Types.newParameterizedType(List::class.java, elementClass)
                                val adapter: JsonAdapter<List<*>> = moshi.adapter(type)
                                adapter.fromJson(bodyString)
                                    ?: throw ApiErrorException("moshi fromJson return null json: $bodyString")
                            }
                            else -> {
                                val moshi: Moshi = MoshiProvider.createMoshi()
                                val adapter: JsonAdapter<WXQRCodeEntity> = moshi.adapter(WXQRCodeEntity::class.java)
                                var contentString: String = bodyString
                                // Unwraps an envelope: for {"data":{...}} only the inner object is
                                // parsed, while a body without data, or with data set to null, is
                                // parsed whole. A non-JSON body throws here and is caught below.
                                val jsonObject = JSONObject(bodyString)
                                if (!jsonObject.isNull("data")) {
                                    contentString = jsonObject.optString("data")
                                }

                                if (apiResponseClass.java == String::class.java) {
                                    contentString as WXQRCodeEntity
                                } else {
                                    adapter.fromJson(contentString)
                                        ?: throw ApiErrorException("moshi fromJson return null content: $bodyString")
                                }
                            }
                        }

                        Timber.d("okhttp result :$content")
                        // A mismatched type throws ClassCastException here, which the catch below
                        // turns into a failed resume.
                        continuation.resume(content as WXQRCodeEntity)
                        return
                    }
                }
            } catch (e: Exception) {
                // Any parse or handler exception is logged and passed into the coroutine, where it
                // propagates toward the launchSafe onError lambda set in start.
                NetworkConfig.log(ExceptionPrinter.stackTraceToString(e))
                continuation.resumeWithException(e)
                return
            }

        }

        /**
         * Transport failures, including a call cancelled through invokeOnCancellation, resume with
         * ApiFailureException carrying the IO message or an empty string.
         */
        override fun onFailure(
            call: Call,
            e: IOException
        ) {
            Timber.d("networklog onFailure")
            continuation.resumeWithException(ApiFailureException(e.message.orEmpty()))
        }
    }

}
