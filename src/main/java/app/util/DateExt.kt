package app.util

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 格式化时间戳为指定格式的字符串
 * @param pattern 时间格式，例如 "yyyy-MM-dd HH:mm:ss"
 */
fun Long.formatDate(pattern: String): String {
    // A new formatter is built on each call, so concurrent callers share no SimpleDateFormat; it
    // uses the device default locale and time zone.
    return SimpleDateFormat(pattern).format(Date(this))
}
