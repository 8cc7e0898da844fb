package app.util

import android.content.Context

/**
 * 获取当前语言标签，区分中文和英文
 * @return 语言标签，例如 "zh-CN" 或 "en-US"
 */
fun Context.getLanguageTag(): String {
    // Any language other than Chinese, whatever its region, maps to "en-US".
    return if (resources.configuration.locale.language == "zh") {
        "zh-CN"
    } else {
        "en-US"
    }
}
