package api

import app.network.ApiFailureException
import app.network.request.RequestParams
import java.util.UUID
import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.Request

/**
 * A GET with the client of params, its params added to the URL's query. It asks for a signed
 * reply: a fresh request id goes in the header qz-request-id, and the reply must carry it back.
 */
class OkHttpApiRequest(private val params: RequestParams) : ApiRequest {
    private val options = ApiRequest.Options(params.cacheable, true, UUID.randomUUID().toString())

    override fun newCall(): Call {
        val url = HttpUrl.parse(params.url)?.newBuilder() ?: throw ApiFailureException("url 错误")
        for ((key, value) in params.params) {
            url.addQueryParameter(key, value.toString())
        }
        val request = Request.Builder().url(url.build())
            .header("qz-request-id", options.requestId())
            .build()
        return params.client.newCall(request)
    }

    override fun options() = options
}
