/*
 * Bridges an OkHttp callback to a suspended coroutine that fetches version information. onResponse
 * reads the body and lets ResponseErrorHandler inspect any JSON. It then extracts the "data"
 * payload, decodes it with Moshi into CheckVersion and resumes the continuation with that object.
 * Transport failures in onFailure, and exceptions raised while handling the response, resume the
 * continuation with an exception instead. The awaiting caller therefore receives either the result
 * or an error.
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
import com.dorrerix.sdk.common.utils.CheckVersion
import kotlinx.coroutines.CancellableContinuation
import logging.ErrorLogger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CheckVersionCallback(
    private val continuation: CancellableContinuation<Any?>,
    private val request: Request,
) : Callback {

    override fun onResponse(call: Call, response: Response) {
        ErrorLogger.log("networklog onResponse code: ${response.code()}")
        val cache = request.isCacheable()
        ErrorLogger.log("networklog HandleResponseUtil handle code: ${response.code()}")
        // Non-2xx codes other than 500 fail at once with the HTTP status message. A 500 goes on,
        // so its JSON body can still be examined for a structured error.
        if (!response.isSuccessful && response.code() != 500) {
            response.close()
            continuation.resumeWithException(ApiFailureException(response.message()))
            return
        }
        try {
            ErrorLogger.log("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
            val url = response.request().url()
            // string() consumes the body, so it is read once here and reused by every later check.
            val body = response.body()?.string() ?: ""
            if (body.isEmpty()) {
                throw ApiFailureException("response 数据为空")
            }
            // A 500 body that is not JSON, or in which hasError finds no error, ends as
            // ServerException with code 500.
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

            // When "data" is absent or JSON null, the whole body is decoded; otherwise its string
            // form is, e.g. {"data":{"a":1}} yields {"a":1}. A non-JSON 2xx body throws here and
            // is caught below.
            val data = JSONObject(body).let {
                if (it.isNull("data")) body else it.optString("data")
            }
            val result =
                MoshiProvider.createMoshi().adapter(CheckVersion::class.java).fromJson(data)
                    ?: throw ApiErrorException("moshi fromJson return null content: $body")
            ErrorLogger.log("okhttp result :$result")
            continuation.resume(result)
        } catch (e: Exception) {
            NetworkConfig.log(ExceptionPrinter.stackTraceToString(e))
            continuation.resumeWithException(e)
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        ErrorLogger.log("networklog onFailure")
        continuation.resumeWithException(ApiFailureException(e.message ?: ""))
    }
}
