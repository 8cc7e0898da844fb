/*
 * Resolves the splash configuration request into one SplashAdEntity for SplashManager.loadAd. It
 * follows the same steps as the list callback: the status check, the server error handling, the
 * signature and request-id checks, and Moshi decoding. Here the decoding yields a single object
 * instead of a list. Failures resume the coroutine with an exception, which the suspended loadAd
 * receives as a thrown exception.
 */
package com.dorrerix.ad.splash

import app.util.MoshiProvider
import com.squareup.moshi.Types
import com.dorrerix.security.SecurityUtil
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import app.network.ApiFailureException as ApiException
import app.network.ResponseErrorHandler
import app.network.ServerException
import app.network.JsonUtils
import app.network.ApiErrorException as ParseException
import api.ApiRequest
import logging.ErrorLogger
import java.io.IOException
import java.lang.reflect.ParameterizedType
import app.network.ExceptionPrinter
import app.network.NetworkConfig
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

class SplashAdNetworkCallback(
    private val cont: CancellableContinuation<SplashAdEntity>,
    private val request: ApiRequest
): Callback {
    /**
     * IOException covers connection and timeout failures as well as cancellation; a null message
     * is turned into an empty string.
     */
    override fun onFailure(call: Call, e: IOException) {
        ErrorLogger.log("networklog onFailure")
        val message = e.message ?: ""
        cont.resumeWithException(ApiException(message))
    }

    override fun onResponse(call: Call, response: Response) {
        ErrorLogger.log("networklog onResponse code: ${response.code()}")
        val options = request.options()
        ErrorLogger.log("networklog HandleResponseUtil handle code: ${response.code()}")
        // Only 500 among failing codes gets its body inspected. Other codes close the response and
        // report the reason phrase through ApiException.
        if (!response.isSuccessful() && response.code() != 500) {
            val s = response.message()
            response.close()
            cont.resumeWithException(ApiException(s))
        } else {
            try {
                ErrorLogger.log("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
                val url = response.request().url()
                // The body is read once into a String, which closes it. Every check below reuses
                // this text.
                val body = response.body()?.string() ?: ""
                // Fixed to SplashAdEntity::class, so the checks below lead to direct object
                // decoding in both the signed and unsigned paths.
                val resultClass: KClass<*> = SplashAdEntity::class
                val realData: SplashAdEntity
                if (body.isEmpty() && resultClass == Any::class) {
                    realData = Any() as SplashAdEntity
                } else {
                    if (body.isEmpty()) {
                        // An empty configuration body fails the request before any JSON is parsed.
                        throw ApiException("response 数据为空")
                    }

                    if (response.code() == 500) {
                        // isValidJson is checked first, so JSONObject(body) only sees text that
                        // passed it. A 500 without an error object becomes ServerException(500).
                        if (!JsonUtils.isValidJson(body) || !ResponseErrorHandler.hasError(JSONObject(body))) {
                            throw ServerException("服务器错误", 500)
                        }
                        val cache: Boolean = options.isCacheEnabled()
                        ResponseErrorHandler.handleError(body, cache, url)
                    } else if (JsonUtils.isValidJson(body)) {
                        // For 2xx responses, handleError sees only JSON bodies, together with the
                        // cache flag and the request URL.
                        val cache: Boolean = options.isCacheEnabled()
                        ResponseErrorHandler.handleError(body, cache, url)
                    }
                    // Signed configs are accepted only when the data string verifies against sign,
                    // decrypts to JSON, and carries a qzRequestId equal to this request's id.
                    if (options.isSigned()) {
                        val json = JSONObject(body)
                        val sign = json.optString("sign")
                        val zipData = json.optString("data")
                        val pass = SecurityUtil.verifySign(zipData, sign)
                        if (!pass) {
                            throw ServerException("服务器错误", 500)
                        }
                        val data = SecurityUtil.decrypt(zipData)
                        val decryptedJson = JSONObject(data)
                        // A qzRequestId that does not match options().requestId() fails the call
                        // as ServerException(500).
                        if (decryptedJson.optString("qzRequestId") != options.requestId()) {
                            throw ServerException("服务器错误", 500)
                        }
                        val content = decryptedJson.optString("data")
                        val parsed: SplashAdEntity? = if (resultClass == List::class) {
                            val itemType = typeOf<SplashAdEntity>().arguments.first().type
                            if (itemType == null) {
                                null
                            } else {
                                val itemClass = if (itemType.toString() != String::class.qualifiedName) Class.forName(itemType.toString()) else String::class.java
                                val type: ParameterizedType = Types.newParameterizedType(List::class.java, itemClass)
                                MoshiProvider.moshi().adapter<SplashAdEntity>(type).fromJson(content)
                            }
                        } else {
                            // The decrypted JSON's data field is decoded straight into
                            // SplashAdEntity.
                            MoshiProvider.moshi().adapter(SplashAdEntity::class.java).fromJson(content)
                        }
                        // A null decode result becomes ParseException, and its message includes
                        // the decrypted content.
                        realData = parsed ?: throw ParseException("moshi fromJson return null json: $content")
                    } else {
                        //非加密串
                        if (resultClass == Any::class) {
                            realData = Any() as SplashAdEntity
                        } else if (resultClass == List::class) {
                            if (body.isEmpty() || body == "{}") {
                                val itemType = typeOf<SplashAdEntity>().arguments.first().type
                                    ?: throw ParseException("typeOf return null")
                                val itemClass = if (itemType.toString() != String::class.qualifiedName) Class.forName(itemType.toString()) else String::class.java
                                val type: ParameterizedType = Types.newParameterizedType(List::class.java, itemClass)
                                val json = "[]"
                                realData = MoshiProvider.moshi().adapter<SplashAdEntity>(type).fromJson(json)
                                    ?: throw ParseException("moshi fromJson return null json: $json")
                            } else {
                                var jsonBody = body

                                if (JsonUtils.isValidJson(body)) {
                                    val json = JSONObject(body)
                                    jsonBody = json.optString("data")
                                }
                                val itemType = typeOf<SplashAdEntity>().arguments.first().type
                                    ?: throw ParseException("typeOf return null")
                                val itemClass = if (itemType.toString() != String::class.qualifiedName) Class.forName(itemType.toString()) else String::class.java
                                val type: ParameterizedType = Types.newParameterizedType(List::class.java, itemClass)
                                realData = MoshiProvider.moshi().adapter<SplashAdEntity>(type).fromJson(jsonBody)
                                    ?: throw ParseException("moshi fromJson return null json: $jsonBody")
                            }
                        } else {
                            val adapter = MoshiProvider.moshi().adapter(SplashAdEntity::class.java)
                            val json = JSONObject(body)
                            // org.json's isNull is true for a missing or JSON-null data field. So
                            // {"data":{...}} decodes the inner object, while a body without data
                            // is decoded whole as the entity.
                            val jsonBody = if (!json.isNull("data")) json.optString("data") else body
                            realData = if (resultClass == String::class) {
                                jsonBody as SplashAdEntity
                            } else {
                                // A null from the adapter becomes ParseException, with the full
                                // body in its message.
                                adapter.fromJson(jsonBody)
                                    ?: throw ParseException("moshi fromJson return null content: $body")
                            }
                        }
                    }
                    ErrorLogger.log("okhttp result :$realData")
                }
                // Reached only when every check passed; the entity becomes the result of loadAd's
                // suspension.
                cont.resume(realData)
            } catch (e: Exception) {
                // 使用 ErrorReporter 上报错误
                val exception = ExceptionPrinter.stackTraceToString(e)
                NetworkConfig.log(exception)
                // Every exception raised while handling a 2xx or 500 response is logged with its
                // stack trace and delivered to the coroutine unchanged.
                cont.resumeWithException(e)
            }
        }
    }
}
