/*
 * Bridges an OkHttp callback to a suspended coroutine and resumes it with the response payload
 * decoded as an untyped Map. It follows the same path as CheckVersionCallback. Non-2xx codes other
 * than 500 fail fast. A 500 must carry a JSON error that ResponseErrorHandler recognises. The
 * "data" field, or the whole body when that field is null or absent, is decoded with Moshi. Any
 * exception resumes the continuation with that exception.
 */
package app.store.util

import app.network.ApiErrorException
import app.network.ApiFailureException
import app.network.NetworkConfig
import app.network.ExceptionPrinter
import app.network.JsonUtils
import app.network.ResponseErrorHandler
import app.network.ServerException
import app.network.request.Request
import app.util.MoshiProvider
import kotlinx.coroutines.CancellableContinuation
import logging.ErrorLogger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class JumpCallback(
    private val continuation: CancellableContinuation<Any?>,
    private val request: Request,
) : Callback {

    override fun onResponse(call: Call, response: Response) {
        ErrorLogger.log("networklog onResponse code: ${response.code()}")
        val cache = request.isCacheable()
        ErrorLogger.log("networklog HandleResponseUtil handle code: ${response.code()}")
        // Statuses outside 2xx fail here, except 500, which is examined below for a JSON error
        // body.
        if (!response.isSuccessful && response.code() != 500) {
            response.close()
            continuation.resumeWithException(ApiFailureException(response.message()))
            return
        }
        try {
            ErrorLogger.log("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
            val url = response.request().url()
            // The body can be read only once, so the text is kept for the checks and the decode
            // that follow.
            val body = response.body()?.string() ?: ""
            if (body.isEmpty()) {
                throw ApiFailureException("response 数据为空")
            }
            if (response.code() == 500) {
                if (JsonUtils.isValidJson(body) && ResponseErrorHandler
                        .hasError(JSONObject(body))
                ) {
                    ResponseErrorHandler.handleError(body, cache, url)
                } else {
                    throw ServerException("服务器错误", 500)
                }
            } else {
                if (JsonUtils.isValidJson(body)) {
                    ResponseErrorHandler.handleError(body, cache, url)
                }
            }

            // For example, {"data":{"deeplink":"x"}} decodes {"deeplink":"x"}, while {"code":0}
            // decodes the whole body.
            val data = JSONObject(body).let {
                if (it.isNull("data")) body else it.optString("data")
            }
            // Map::class.java yields a raw map of the payload. If the payload text is the JSON
            // literal null, fromJson returns null and ApiErrorException is thrown.
            val result = MoshiProvider.createMoshi().adapter(Map::class.java).fromJson(data)
                ?: throw ApiErrorException("moshi fromJson return null content: $body")
            ErrorLogger.log("okhttp result :$result")
            continuation.resume(result)
        } catch (e: Exception) {
            NetworkConfig.log(ExceptionPrinter.stackTraceToString(e))
            continuation.resumeWithException(e)
        }
    }

    /**
     * Connection-level IOExceptions are wrapped in ApiFailureException, with an empty message when
     * the cause has none.
     */
    override fun onFailure(call: Call, e: IOException) {
        ErrorLogger.log("networklog onFailure")
        continuation.resumeWithException(ApiFailureException(e.message ?: ""))
    }
}
