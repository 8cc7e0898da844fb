/*
 * Per-request settings: by default no params, cacheable, and the shared NetworkConfig client.
 */
package app.network.request

import app.network.NetworkConfig
import okhttp3.OkHttpClient

class RequestParams(
    val url: String,

    val params: Map<String, Any> = mapOf(),

    val cacheable: Boolean = true,

    val client: OkHttpClient = NetworkConfig.client
)
