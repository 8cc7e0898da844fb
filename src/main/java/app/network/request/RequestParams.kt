package app.network.request

import app.network.NetworkConfig
import okhttp3.OkHttpClient

/**
 * Defaults give no parameters, a cacheable request and the shared NetworkConfig client.
 */
class RequestParams(
    val url: String,

    private val _params: Map<String, Any> = mapOf(),

    val cacheable: Boolean = true,

    val _client: OkHttpClient = NetworkConfig.client
) {
    val client: OkHttpClient
        get() = this._client

    val params: Map<String, Any>
        get() = this._params


}
