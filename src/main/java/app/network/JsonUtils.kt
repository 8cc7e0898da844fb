package app.network

import org.json.JSONObject

/**
 * 校验字符串是否为有效的 JSON 格式
 * @param content 待校验的字符串内容
 * @return 如果是有效的 JSON 格式返回 true，否则返回 false
 */
object JsonUtils {
    fun isValidJson(content: String): Boolean {
        // JSON arrays and other values that are not objects also return false, because only JSONObject
        // parsing is tried.
        return if (content.isEmpty()) {
            false
        } else {
            try {
                JSONObject(content)
                true
            } catch (e: Exception) {
                false
            }
        }
    }
}
