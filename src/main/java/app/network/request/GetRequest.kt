package app.network.request

import app.network.ApiFailureException
import app.network.NetworkConfig
import okhttp3.Call
import okhttp3.HttpUrl

class GetRequest(callParams: RequestParams) : Request(callParams) {

    override fun createCall(): Call {

        if (NetworkConfig.baseUrl.isEmpty()) {
            throw ApiFailureException("network 还没有初始化成功")
        }

        // Both guards run: execute() exempts the session URL from its debug check, but this method
        // throws for any URL while the base URL is empty.
        val urlObj =
            HttpUrl.parse(this.buildUrl()) ?: throw ApiFailureException("url 错误")
        val urlBuilder = urlObj.newBuilder()

        // Each value goes out as its toString() text, so a list becomes one bracketed string
        // rather than repeated keys. Null values are dropped, as in the POST body.
        for ((key, value) in params) {
            if (value == null) continue
            urlBuilder.addQueryParameter(key, value.toString())
        }

        val request = okhttp3.Request
            .Builder()
            .url(urlBuilder.build())
            .build()

        return this.client.newCall(request)
    }

}
