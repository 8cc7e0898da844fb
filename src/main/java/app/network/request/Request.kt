/*
 * Base for HTTP requests: subclasses turn the shared RequestParams into an OkHttp Call through
 * createCall, and getData runs that call inside a coroutine. getData calls execute, enqueues the
 * call and resumes the suspended caller from whichever callback fires. It resumes with the parsed
 * reply or with an exception, and cancelling the coroutine cancels the call.
 */
package app.network.request

import app.AppConfig
import app.network.ApiFailureException
import app.network.ExceptionPrinter
import app.network.HandleResponseUtil
import app.network.NetworkConfig
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.ErrorLogger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

abstract class Request(val callParams: RequestParams) {

    fun execute(): Call {

        if (AppConfig.isDebugMode) {
            // In debug builds a missing base URL throws at once, and the /base/client/session path
            // is the only one exempted.
            if (NetworkConfig.baseUrl.isEmpty() && this.url != "/base/client/session") {
                throw RuntimeException("network没有初始化, url: " + this.url)
            }
        }

        return this.createCall()
    }

    protected abstract fun createCall(): Call

    /**
     * 发起请求并挂起，直到回调返回结果: the reply's data as T (see HandleResponseUtil.handle);
     * a failed call, an error reply or a body that does not parse throws.
     */
    suspend inline fun <reified T : Any> getData(): T {
        return suspendCancellableCoroutine { cont ->
            try {
                val call = execute()
                call.enqueue(object : Callback {
                    override fun onResponse(call: Call, response: Response) {
                        ErrorLogger.debug("networklog onResponse code: ${response.code()}")
                        try {
                            // Errors from handle resume the caller with the original exception,
                            // while transport failures below are wrapped in ApiFailureException.
                            cont.resume(HandleResponseUtil.handle<T>(response, isCacheable()))
                        } catch (e: Exception) {
                            NetworkConfig.log(ExceptionPrinter.stackTraceToString(e))
                            cont.resumeWithException(e)
                        }
                    }

                    override fun onFailure(call: Call, e: IOException) {
                        ErrorLogger.debug("networklog onFailure")
                        cont.resumeWithException(ApiFailureException(e.message.orEmpty()))
                    }
                })
                cont.invokeOnCancellation {
                    if (!call.isCanceled) call.cancel()
                }
            } catch (e: Exception) {
                // Errors thrown before enqueue, such as the base URL checks in execute and
                // createCall, reach the caller as ApiFailureException with only their message
                // kept.
                cont.resumeWithException(ApiFailureException(e.message.orEmpty()))
            }
        }
    }

    protected val client
        get() = this.callParams.client

    protected val params
        get() = this.callParams.params

    fun isCacheable() = this.callParams.cacheable

    protected val url
        get() = this.callParams.url

    protected fun buildUrl(): String {
        // Absolute URLs pass through; relative ones are joined to NetworkConfig.host with exactly
        // one slash, e.g. "user/info" and "/user/info" both become host + "/user/info".
        return if (this.url.startsWith("http")) {
            this.url
        } else if (this.url.first() == '/') {
            NetworkConfig.host + this.url
        } else {
            NetworkConfig.host + "/" + this.url
        }
    }
}
