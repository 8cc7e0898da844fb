/*
 * Logs each call's method, URL and request body, then its response code, through the given
 * callback once the response has arrived; the session endpoint is skipped.
 */
package app.network

import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.nio.charset.Charset

class LogInterceptor(private val log: (String) -> Unit) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        val uri = request.url()
        // This is an exact string match, so a URL with a query string or a different host is still
        // logged.
        if (uri.toString() == NetworkConfig.baseUrl + "/base/client/session") return response
        val method = "method: ${request.method()} url: $uri"
        val requestBody = request.body()
        val charset = Charset.forName("UTF-8")

        if (requestBody == null) {
            log("request $method")
        } else {
            val buffer = Buffer().also { requestBody.writeTo(it) }
            val content = buffer.readString(charset)
            log("request $method requestBody: $content")
        }

        log("response $method responseCode: ${response.code()}")

        return response
    }
}
