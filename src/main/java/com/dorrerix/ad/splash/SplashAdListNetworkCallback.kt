/*
 * Bridges one OkHttp call to a suspended coroutine that waits for a list of splash ad items.
 * Transport failures and non-2xx codes other than 500 resume the coroutine with ApiException. A
 * 2xx or 500 response goes through server error handling, then an optional signature, decryption
 * and request-id check, then Moshi parsing. SplashManager.requestAdList creates this callback with
 * the continuation and the request, and that request's options() decide caching and signing. Each
 * outcome ends in a resume or resumeWithException on the continuation; kotlinx ignores it if the
 * coroutine was already cancelled.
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

class SplashAdListNetworkCallback(
    private val cont: CancellableContinuation<List<SplashAdItemEntity>>,
    private val request: ApiRequest
): Callback {
    /**
     * Runs for connection, timeout or cancellation errors. A null message becomes an empty string,
     * so ApiException always gets text.
     */
    override fun onFailure(call: Call, e: IOException) {
        ErrorLogger.log("networklog onFailure")
        val message = e.message ?: ""
        cont.resumeWithException(ApiException(message))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResponse(call: Call, response: Response) {
        ErrorLogger.log("networklog onResponse code: ${response.code()}")
        // options() is read once here; its cache flag, signing flag and request id are all used
        // below.
        val options = request.options()
        ErrorLogger.log("networklog HandleResponseUtil handle code: ${response.code()}")
        // A 500 is let through because its body may carry a structured server error. Any other
        // failure, for example a 404, closes the response so its connection is released, then
        // resumes with ApiException holding the HTTP reason phrase.
        if (!response.isSuccessful() && response.code() != 500) {
            val s = response.message()
            response.close()
            cont.resumeWithException(ApiException(s))
        } else {
            try {
                ErrorLogger.log("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
                val url = response.request().url()
                // An OkHttp body can be read only once, and string() consumes and closes it, so
                // every later step works on this String. A missing body counts as empty.
                val body = response.body()?.string() ?: ""
                // Fixed to List::class, which selects the typed-list parsing branches below.
                val resultClass: KClass<*> = List::class
                val realData: List<SplashAdItemEntity>
                if (body.isEmpty() && resultClass == Any::class) {
                    realData = Any() as List<SplashAdItemEntity>
                } else {
                    // For this result type an empty body is always an error, reported as
                    // ApiException.
                    if (body.isEmpty()) {
                        throw ApiException("response 数据为空")
                    }

                    if (response.code() == 500) {
                        // Short-circuiting keeps JSONObject(body) from running on text that
                        // isValidJson rejects. A 500 without a recognised error object becomes
                        // ServerException(500).
                        if (!JsonUtils.isValidJson(body) || !ResponseErrorHandler.hasError(JSONObject(body))) {
                            throw ServerException("服务器错误", 500)
                        }
                        val cache: Boolean = options.isCacheEnabled()
                        // For a 500, this runs only after hasError has confirmed an error object
                        // in the body.
                        ResponseErrorHandler.handleError(body, cache, url)
                    } else if (JsonUtils.isValidJson(body)) {
                        val cache: Boolean = options.isCacheEnabled()
                        ResponseErrorHandler.handleError(body, cache, url)
                    }
                    // A signed response wraps its payload. The top-level data string is checked
                    // against sign and then decrypted to JSON, and that JSON's qzRequestId must
                    // equal this request's id before its own data field is parsed.
                    if (options.isSigned()) {
                        val json = JSONObject(body)
                        val sign = json.optString("sign")
                        val zipData = json.optString("data")
                        // A false result rejects the response as ServerException(500) before any
                        // decryption is tried.
                        val pass = SecurityUtil.verifySign(zipData, sign)
                        if (!pass) {
                            throw ServerException("服务器错误", 500)
                        }
                        val data = SecurityUtil.decrypt(zipData)
                        val decryptedJson = JSONObject(data)
                        // A missing or different qzRequestId rejects the response as
                        // ServerException(500), so a payload answered for another request id is
                        // never parsed.
                        if (decryptedJson.optString("qzRequestId") != options.requestId()) {
                            throw ServerException("服务器错误", 500)
                        }
                        val content = decryptedJson.optString("data")
                        val parsed: List<SplashAdItemEntity>? = if (resultClass == List::class) {
                            // The element type comes from the reified type argument. Its
                            // toString() is passed to Class.forName as a class name, while String
                            // maps straight to its Java class. The resulting List<element> type
                            // lets Moshi build each entry as SplashAdItemEntity.
                            val itemType = typeOf<List<SplashAdItemEntity>>().arguments.first().type
                            if (itemType == null) {
                                null
                            } else {
                                val itemClass = if (itemType.toString() != String::class.qualifiedName) Class.forName(itemType.toString()) else String::class.java
                                val type: ParameterizedType = Types.newParameterizedType(List::class.java, itemClass)
                                MoshiProvider.moshi().adapter<List<SplashAdItemEntity>>(type).fromJson(content)
                            }
                        } else {
                            MoshiProvider.moshi().adapter(List::class.java).fromJson(content) as List<SplashAdItemEntity>?
                        }
                        // If Moshi returns null, for example when content is the JSON literal
                        // null, the call fails with ParseException carrying the content.
                        realData = parsed ?: throw ParseException("moshi fromJson return null json: $content")
                    } else {
                        //非加密串
                        if (resultClass == Any::class) {
                            realData = Any() as List<SplashAdItemEntity>
                        } else if (resultClass == List::class) {
                            // A body of exactly {} is parsed as [], giving an empty list.
                            // SplashManager answers an empty list by moving to the next platform.
                            if (body.isEmpty() || body == "{}") {
                                val itemType = typeOf<List<SplashAdItemEntity>>().arguments.first().type
                                    ?: throw ParseException("typeOf return null")
                                val itemClass = if (itemType.toString() != String::class.qualifiedName) Class.forName(itemType.toString()) else String::class.java
                                val type: ParameterizedType = Types.newParameterizedType(List::class.java, itemClass)
                                val json = "[]"
                                realData = MoshiProvider.moshi().adapter<List<SplashAdItemEntity>>(type).fromJson(json)
                                    ?: throw ParseException("moshi fromJson return null json: $json")
                            } else {
                                var jsonBody = body

                                // When the body is valid JSON, its data field holds the array, so
                                // {"data":[...]} is parsed as [...]. Otherwise the body itself is
                                // handed to Moshi. A missing data field gives an empty string from
                                // optString.
                                if (JsonUtils.isValidJson(body)) {
                                    val json = JSONObject(body)
                                    jsonBody = json.optString("data")
                                }
                                val itemType = typeOf<List<SplashAdItemEntity>>().arguments.first().type
                                    ?: throw ParseException("typeOf return null")
                                val itemClass = if (itemType.toString() != String::class.qualifiedName) Class.forName(itemType.toString()) else String::class.java
                                val type: ParameterizedType = Types.newParameterizedType(List::class.java, itemClass)
                                realData = MoshiProvider.moshi().adapter<List<SplashAdItemEntity>>(type).fromJson(jsonBody)
                                    ?: throw ParseException("moshi fromJson return null json: $jsonBody")
                            }
                        } else {
                            val adapter = MoshiProvider.moshi().adapter(List::class.java)
                            val json = JSONObject(body)
                            val jsonBody = if (!json.isNull("data")) json.optString("data") else body
                            realData = if (resultClass == String::class) {
                                jsonBody as List<SplashAdItemEntity>
                            } else {
                                adapter.fromJson(jsonBody) as List<SplashAdItemEntity>?
                                    ?: throw ParseException("moshi fromJson return null content: $body")
                            }
                        }
                    }
                    ErrorLogger.log("okhttp result :$realData")
                }
                // Reached only when no step above threw; the parsed list becomes the suspended
                // caller's result.
                cont.resume(realData)
            } catch (e: Exception) {
                // 使用 ErrorReporter 上报错误
                val exception = ExceptionPrinter.stackTraceToString(e)
                // Any failure from error handling, signature checking, decryption, reflection or
                // parsing is logged with its full stack trace. The same exception is then passed
                // to the suspended caller.
                NetworkConfig.log(exception)
                cont.resumeWithException(e)
            }
        }
    }
}
