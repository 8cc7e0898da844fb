package app.logging

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 以可写模式打开文件流。
 *
 * @param append 是否以追加模式写入，true=追加到文件末尾，false=覆盖文件内容
 * @return FileOutputStream对象，需调用方负责关闭
 */
fun File.openOutputStream(append: Boolean): FileOutputStream {
    // The caller must close the returned stream, for example with use.
    return FileOutputStream(this, append)
}

/**
 * 将字符串解析为Date对象。
 *
 * @param pattern 日期格式模式，遵循SimpleDateFormat的规范（如"yyyyMMdd"）
 * @return 解析后的Date对象
 * @throws java.text.ParseException 当字符串格式与模式不匹配时
 */
fun String.parseDate(pattern: String): Date {
    // A new SimpleDateFormat is created on every call because SimpleDateFormat is not thread-safe.
    // Parsing uses the default locale and time zone.
    return SimpleDateFormat(pattern).parse(this)
}
