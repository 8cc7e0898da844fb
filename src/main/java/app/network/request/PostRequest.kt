/*
 * Builds a POST call whose body is the non-null params serialized as one JSON object, after
 * checking that the network base URL is set.
 */
package app.network.request

import app.network.ApiFailureException
import app.network.NetworkConfig
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

class PostRequest(callParams: RequestParams) : Request(callParams) {

    override fun createCall(): Call {

        if (NetworkConfig.baseUrl.isEmpty()) {
            throw ApiFailureException("network 还没有初始化成功")
        }

        val jsonParams = JSONObject()
        for ((key, value) in params) {
            if (value == null) continue
            // A List is copied item by item into a JSONArray so it serializes as a JSON array,
            // e.g. listOf(1, 2) becomes [1,2]; any other value goes to JSONObject.put as it is.
            if (value is List<*>) {
                val array = JSONArray()
                for (item in value) {
                    array.put(item)
                }

                jsonParams.put(key, array)
                continue
            }

            jsonParams.put(key, value)
        }

        val requestBody = RequestBody.create(
            MediaType.parse("application/json"),
            jsonParams.toString()
        )

        val request = okhttp3.Request.Builder()
            .url(this.buildUrl())
            .post(requestBody)
            .build()

        return client.newCall(request)
    }
}
