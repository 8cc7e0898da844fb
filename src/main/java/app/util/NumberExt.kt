/*
 * Formats to exactly two decimals, so 0.5 gives "0.50" and 3.14159 gives "3.14".
 */
package app.util

/**
 * 格式化为保留两位小数的字符串（code 参数不参与格式化）
 */
fun Double.formatTwoDecimals(code: Int): String {
    return java.text.DecimalFormat("#####0.00").format(this)
}
