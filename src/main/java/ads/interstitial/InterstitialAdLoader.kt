/*
 * Fetches a list of interstitial ads for a key and tries them one at a time until the list runs
 * out. load() asks the server for the list and puts it in the pendingAds queue. showNextAd() takes
 * the head of the queue and hands it to an InterstitialDispatcher, with this loader as the
 * listener. Each onLoadFailed() moves on to the next ad, or ends with finish(false) once the queue
 * is empty. Two suspend wrappers turn OkHttp callbacks into coroutine results, and the reified
 * handleResponse() checks the response, handles encrypted payloads and parses them with Moshi.
 */
package ads.interstitial

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.util.MoshiProvider
import app.storage.launchCatching
import com.squareup.moshi.Types
import com.dorrerix.ad.entity.BaseAdEntity
import com.dorrerix.base.ad.InterstitialAdListener
import com.dorrerix.security.SecurityUtil
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.ErrorLogger
import net.HandleResponseUtil
import net.JsonParseException
import net.NetConfig
import net.NetException
import net.ServerException
import net.errorInfo
import net.isJson
import net.request.ApiRequest
import net.request.FallbackRequest
import net.request.PrimaryRequest
import net.request.RequestParams
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.lang.reflect.ParameterizedType
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.reflect.typeOf

/**
 * 插屏广告加载器
 * 负责从服务器获取广告列表，并按顺序展示，处理广告加载失败进行重试
 **/
class InterstitialAdLoader : InterstitialAdListener {
    /**
     * Set again on every load(); showNextAd() needs it to build each dispatcher and gives up with
     * finish(false) if it is null.
     */
    private var activity: ComponentActivity? = null
    /**
     * Ads not yet tried, kept in server order; load() replaces it and finish() empties it.
     */
    private var pendingAds = ArrayDeque<BaseAdEntity>()
    /**
     * A one-shot callback: finish() clears it after calling it, so any later finish() calls do
     * nothing.
     */
    private var onFinished: ((Boolean) -> Unit)? = null

    /**
     * 从服务器获取广告列表，并展示第一个广告
     */
    fun load(activity: ComponentActivity, adKey: String, onFinished: (Boolean) -> Unit) {
        this.activity = activity
        this.onFinished = onFinished

        // Runs in the activity's lifecycle scope; the onError handler reports failure through
        // finish(false).
        activity.lifecycleScope.launchCatching(
            onError = {
                finish(false)
            }
        ) {
            val url = NetConfig.baseUrl() + "/base/ad/$adKey/list"
            // 尝试使用 List<BaseAdEntity> 解析响应
            val list: List<BaseAdEntity> = try {
                val request = PrimaryRequest(
                    RequestParams(
                        url,
                        emptyMap(),
                        true,
                        false
                    )
                )
                // The primary request expects the response to parse as List<BaseAdEntity>; T in
                // handleResponse is inferred from this function's return type.
                requestList(request)

            } catch (e: Exception) {
                // 如果使用 List<BaseAdEntity> 解析失败，尝试使用 BaseAdEntity 解析响应
                val request = FallbackRequest(
                    RequestParams(
                        url,
                        emptyMap(),
                        true,
                        false
                    )
                )
                // Any exception from the primary attempt, including server or parse errors, leads
                // here. The same parameters are sent again as a FallbackRequest, and its single
                // entity is wrapped in a one-element list.
                listOf(requestEntity(request))
            }
            // Example: a "{}" list body parses to an empty list and ends in finish(false); two
            // entries mean the second is tried only if the first reports onLoadFailed.
            if (list.isNotEmpty()) {
                pendingAds = ArrayDeque(list)
                showNextAd()
            } else {
                finish(false)
            }
        }
    }

    /**
     * 展示下一个广告
     *  - 如果当前没有 Activity，直接回调 finish(false)
     *  - 调用 InterstitialDispatcher 展示广告
     */
    private fun showNextAd() {
        // Callers make sure the queue is non-empty before calling. The ad is taken off before the
        // activity check, so it is used up even when no activity is left.
        val ad = pendingAds.removeFirst()
        val activity = activity ?: return finish(false)

        // Passing this as the listener sends load failures back to onLoadFailed, which drives the
        // retry chain.
        val dispatcher = InterstitialDispatcher(
            activity,
            ad.unitId,
            ad.adSlot,
            ad.id,
            this
        )
        dispatcher.show(ad.adPlatform)
    }

    /**
     * Example: with ads A and B queued, a failure of A shows B; a failure of B finds the queue
     * empty and calls finish(false).
     */
    override fun onLoadFailed(code: Int, message: String) {
        if (pendingAds.isEmpty()) {
            finish(false)
        } else {
            showNextAd()
        }
    }


    private fun finish(success: Boolean) {
        onFinished?.invoke(success)
        onFinished = null
        pendingAds.clear()
    }


    /**
     * Turns the asynchronous OkHttp callback into a suspending result; the parsing and any error
     * reach the caller through the continuation.
     */
    private suspend fun requestList(request: ApiRequest): List<BaseAdEntity> {
        return suspendCancellableCoroutine { continuation ->
            try {
                val call = request.newCall()
                call.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        ErrorLogger.log("networklog onFailure")
                        // Network failures are wrapped in NetException, with an empty message when
                        // the IOException has none.
                        continuation.resumeWithException(
                            NetException(
                                e.message ?: ""

                            )
                        )
                    }

                    override fun onResponse(call: Call, response: Response) {
                        ErrorLogger.log("networklog onResponse code: ${response.code()}")
                        handleResponse(request, response, continuation)
                    }
                })
                // If the coroutine is cancelled, for example when the lifecycle scope ends, the
                // HTTP call in progress is cancelled too.
                continuation.invokeOnCancellation {
                    if (!call.isCanceled) {
                        call.cancel()
                    }
                }
            } catch (e: Exception) {
                // Handles exceptions thrown synchronously by newCall() or enqueue(), so the
                // coroutine does not hang waiting.
                continuation.resumeWithException(
                    NetException(
                        e.message ?: ""
                    )
                )
            }
        }
    }


    /**
     * Same bridge as requestList, but T is BaseAdEntity, so handleResponse takes its single-object
     * branches; only the fallback request in load() uses it.
     */
    private suspend fun requestEntity(
        request: ApiRequest,
    ): BaseAdEntity {
        return suspendCancellableCoroutine { continuation ->
            try {
                val call = request.newCall()
                call.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        ErrorLogger.log("networklog onFailure")
                        continuation.resumeWithException(
                            NetException(
                                e.message ?: ""

                            )
                        )
                    }

                    override fun onResponse(call: Call, response: Response) {
                        ErrorLogger.log("networklog onResponse code: ${response.code()}")
                        handleResponse(request, response, continuation)
                    }
                })
                continuation.invokeOnCancellation {
                    if (!call.isCanceled) {
                        call.cancel()
                    }
                }
            } catch (e: Exception) {
                continuation.resumeWithException(
                    NetException(
                        e.message ?: ""
                    )
                )
            }
        }

    }

    /**
     * 校验响应并按 T 的类型解析，结果或异常交给 continuation
     */
    private inline fun <reified T : Any> handleResponse(
        request: ApiRequest,
        response: Response,
        continuation: CancellableContinuation<T>
    ) {
        val config = request.config
        ErrorLogger.log("networklog HandleResponseUtil handle code: ${response.code()}")
        // A 500 response is let through on purpose, because its body may carry a structured error
        // that checkResult should see; any other non-2xx code fails at once.
        if (!response.isSuccessful && response.code() != 500) {
            response.close()
            continuation.resumeWithException(NetException(response.message()))
            return
        }
        try {
            ErrorLogger.log("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
            val url = response.request().url()
            // The body can be read only once, so every later branch works on this string.
            val body = response.body()?.string() ?: ""
            val result: T
            // The only way an empty body succeeds is when the caller asked for Any; a placeholder
            // object is returned.
            if (body.isEmpty() && T::class == Any::class) {
                result = Any() as T
            } else {
                if (body.isEmpty()) {
                    throw NetException("response 数据为空")
                }
                // A 500 with a non-JSON body, or with JSON that is not an error result, becomes a
                // generic ServerException with code 500.
                if (response.code() == 500) {
                    // 500 只有在响应体是可识别的错误结构时才继续处理
                    if (!isJson(body) || !HandleResponseUtil.isErrorResult(JSONObject(body))) {
                        throw ServerException("服务器错误", 500)
                    }
                    HandleResponseUtil.checkResult(body, config.handleErrorCode, url)
                } else if (isJson(body)) {
                    HandleResponseUtil.checkResult(body, config.handleErrorCode, url)
                }
                // The encrypted path verifies the signature over the raw "data" string before
                // decrypting. It then checks that the decrypted qzRequestId matches this request's
                // ID, and parses only the inner "data" field.
                if (config.encrypted) {
                    // 加密响应：校验签名、解密并核对请求 ID 后再解析 data
                    val json = JSONObject(body)
                    val sign = json.optString("sign")
                    val securityData = json.optString("data")
                    if (!SecurityUtil.verifySign(securityData, sign)) {
                        throw ServerException("服务器错误", 500)
                    }
                    val decrypted = JSONObject(SecurityUtil.decrypt(securityData))
                    if (decrypted.optString("qzRequestId") != config.requestId) {
                        throw ServerException("服务器错误", 500)
                    }
                    val data = decrypted.optString("data")
                    // For list types the element class is rebuilt from the reified type argument,
                    // so Moshi gets a full List<Element> type rather than a raw List.
                    val parsed: T? = if (T::class == List::class) {
                        val elementType = typeOf<T?>().arguments.first().type
                        if (elementType == null) {
                            null
                        } else {
                            // The element class comes from the reified type's text form. For
                            // List<BaseAdEntity> the argument prints as
                            // "com.dorrerix.ad.entity.BaseAdEntity", which Class.forName loads.
                            // String is handled separately because it prints as "kotlin.String",
                            // which is not a loadable JVM class name.
                            val elementClass = if (elementType.toString() != String::class.qualifiedName) {
                                Class.forName(elementType.toString())
                            } else {
                                String::class.java
                            }
                            val type: ParameterizedType = Types.newParameterizedType(List::class.java, elementClass)
                            MoshiProvider.moshi().adapter<T>(type).fromJson(data)
                        }
                    } else {
                        MoshiProvider.moshi().adapter(T::class.java).fromJson(data)
                    }
                    result = parsed ?: throw JsonParseException("moshi fromJson return null json: $data")
                } else if (T::class == Any::class) {
                    result = Any() as T
                } else if (T::class == List::class) {
                    // An empty object body is treated as an empty list by parsing "[]", so the
                    // caller gets an empty list instead of an error.
                    if (body.isEmpty() || body == "{}") {
                        val elementType = typeOf<T>().arguments.first().type
                            ?: throw JsonParseException("typeOf return null")
                        val elementClass = if (elementType.toString() != String::class.qualifiedName) {
                            Class.forName(elementType.toString())
                        } else {
                            String::class.java
                        }
                        val type: ParameterizedType = Types.newParameterizedType(List::class.java, elementClass)
                        result = MoshiProvider.moshi().adapter<T>(type).fromJson("[]")
                            ?: throw JsonParseException("moshi fromJson return null json: []")
                    } else {
                        // A JSON object body has its list read from the "data" field. Otherwise
                        // the whole body is parsed as the array text.
                        val arrayDataString = if (isJson(body)) JSONObject(body).optString("data") else body
                        val elementType = typeOf<T>().arguments.first().type
                            ?: throw JsonParseException("typeOf return null")
                        val elementClass = if (elementType.toString() != String::class.qualifiedName) {
                            Class.forName(elementType.toString())
                        } else {
                            String::class.java
                        }
                        val type: ParameterizedType = Types.newParameterizedType(List::class.java, elementClass)
                        result = MoshiProvider.moshi().adapter<T>(type).fromJson(arrayDataString)
                            ?: throw JsonParseException("moshi fromJson return null json: $arrayDataString")
                    }
                } else {
                    val adapter = MoshiProvider.moshi().adapter(T::class.java)
                    val json = JSONObject(body)
                    // When "data" is present and not null it becomes the payload; otherwise the
                    // whole body is parsed. String targets get the raw payload with no Moshi step.
                    val content = if (!json.isNull("data")) json.optString("data") else body
                    result = if (T::class.java == String::class.java) {
                        content as T
                    } else {
                        adapter.fromJson(content)
                            ?: throw JsonParseException("moshi fromJson return null content: $body")
                    }
                }
                ErrorLogger.log("okhttp result :$result")
            }
            // Each branch above either sets result or throws, so the continuation is resumed
            // exactly once here or in the catch.
            continuation.resume(result)
        } catch (e: Exception) {
            // Every parsing or validation error is reported to NetConfig before the caller sees
            // it, which in load() starts the fallback request.
            NetConfig.reportError(errorInfo(e))
            continuation.resumeWithException(e)
        }
    }
}
