/*
 * Turns an error payload in a JSON response body into a thrown ServerException, reporting it to
 * NetworkConfig first; a body without one returns normally.
 */
package app.network

import okhttp3.HttpUrl
import org.json.JSONObject
import timber.log.Timber

object ResponseErrorHandler {

    fun handleError(content: String, showError: Boolean, url: HttpUrl) {
        Timber.d("networklog handleError content: $content url: $url")
        // Non-object content makes JSONObject throw JSONException here.
        val json = JSONObject(content)
        // There are two shapes: a nested error object, or top-level errorcode and errormsg. The
        // first one found is thrown.
        if (!json.isNull("error")) {
            val error = json.optJSONObject("error")
            if (error != null) {
                var code = error.optInt("code")
                val data = error.optJSONObject("data")
                // A 401 whose data has invalidType 1 becomes code 4010; other 401s stay 401.
                if (data != null && code == 401) {
                    if (data.optInt("invalidType") == 1) {
                        code = 4010
                    }
                }
                val msg = error.optString("message")
                throw ServerException(msg, code, showError).also { NetworkConfig.onServerException(url, it) }
            }
        }
        if (!json.isNull("errorcode")) {
            val msg = json.optString("errormsg")
            val code = json.optInt("errorcode")
            throw ServerException(msg, code, showError).also { NetworkConfig.onServerException(url, it) }
        }
    }

    fun hasError(jsonObject: JSONObject): Boolean {
        return jsonObject.has("error") || jsonObject.has("errorcode")
    }
}
