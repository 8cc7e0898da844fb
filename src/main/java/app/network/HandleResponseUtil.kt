/*
 * Turns a finished OkHttp reply into a value of the caller's type in one inline call, so each call
 * site gets its own reified T. The body is read once into a string, checked for emptiness and
 * server errors, and then decoded by the shape of T. List types build a Moshi list type from T's
 * element argument. String takes the raw "data" text, and any other class is decoded by Moshi.
 */
package app.network

import com.squareup.moshi.Types
import app.util.MoshiProvider
import kotlin.reflect.typeOf
import logging.ErrorLogger
import okhttp3.Response
import org.json.JSONObject

/**
 * Reads a reply of the app's server: a non-2xx status other than 500 fails; a JSON body goes
 * through ResponseErrorHandler (error envelopes throw ServerException); the value under "data"
 * (or the whole body) is parsed with Moshi as T. T = Any accepts any body, including an empty one.
 */
object HandleResponseUtil {

    /**
     * typeOf needs this opt-in, and reified T lets the body compare T::class at run time.
     */
    @OptIn(ExperimentalStdlibApi::class)
    inline fun <reified T : Any> handle(response: Response, isCache: Boolean): T {
        ErrorLogger.debug("networklog HandleResponseUtil handle code: ${response.code()}")
        // A 500 passes this check so its body can still be read for an error envelope below.
        if (!response.isSuccessful && response.code() != 500) {
            throw ApiFailureException(response.message())
        }
        run {
            ErrorLogger.debug("networklog handleResponse response code: ${response.code()} body: ${response.body()}")

            val url = response.request().url()
            // The body can be read only once, and a missing body becomes "", so every later check
            // sees that string.
            val content: String = response.body()?.string().orEmpty()
            val nullTolerance = (T::class == Any::class)
            // Only T = Any with an empty body gets here, and it returns a fresh Any() without any
            // error check.
            val t: Any = if (content.isEmpty() && nullTolerance) {// 可能返回空
                Any()
            } else {
                if (content.isEmpty()) {
                    throw ApiFailureException("response 数据为空")
                }
                if (response.code() == 500) {// 服务器 500 错误
                    // A 500 whose body is not a JSON error envelope is reported as a
                    // ServerException with code 500.
                    if (JsonUtils.isValidJson(content) && ResponseErrorHandler.hasError(JSONObject(content))) {
                        ResponseErrorHandler.handleError(content, isCache, url)
                    } else {
                        throw ServerException("服务器错误", 500)
                    }
                } else if (JsonUtils.isValidJson(content)) {
                    // Non-JSON content skips the error check and goes straight to parsing.
                    ResponseErrorHandler.handleError(content, isCache, url)
                }
                val result: Any = if (nullTolerance) {// 可能返回空
                    Any()
                } else if (T::class == List::class) {
                    // A body of exactly "{}" yields an empty list, decoded from "[]".
                    if (content.isNotEmpty() && content != "{}") {
                        // For JSON content the array is taken from "data", and a missing key gives
                        // "".
                        val arrayDataString =
                            if (JsonUtils.isValidJson(content)) JSONObject(content).optString("data") else content
                        // For List<Foo> the element type's text is Foo's qualified name, loaded
                        // with Class.forName. String is special-cased because its Kotlin name
                        // "kotlin.String" names no loadable class.
                        val elementType = typeOf<T>().arguments.first().type
                            ?: throw ApiErrorException("typeOf return null")
                        val elementClass = if (elementType.toString() != String::class.qualifiedName)
                            Class.forName(elementType.toString()) else String::class.java
                        val listType = Types.newParameterizedType(List::class.java, elementClass)
                        MoshiProvider.createMoshi().adapter<Any>(listType).fromJson(arrayDataString)
                            ?: throw ApiErrorException("moshi fromJson return null json: $arrayDataString")
                    } else {
                        val elementType = typeOf<T>().arguments.first().type
                            ?: throw ApiErrorException("typeOf return null")
                        val elementClass = if (elementType.toString() != String::class.qualifiedName)
                            Class.forName(elementType.toString()) else String::class.java
                        val listType = Types.newParameterizedType(List::class.java, elementClass)
                        MoshiProvider.createMoshi().adapter<Any>(listType).fromJson("[]")
                            ?: throw ApiErrorException("moshi fromJson return null json: []")
                    }
                } else {
                    val jsonData =
                        JSONObject(content).run { if (!isNull("data")) optString("data") else content }
                    // For String, {"data":"abc"} gives abc, and {"data":{"a":1}} gives the text
                    // {"a":1}.
                    if (T::class == String::class) {
                        jsonData
                    } else {
                        MoshiProvider.createMoshi().adapter(T::class.java).fromJson(jsonData)
                            ?: throw ApiErrorException("moshi fromJson return null content: $content")
                    }
                }
                ErrorLogger.debug("okhttp result :$result")
                result
            }
            return t as T
        }
    }
}
