/*
 * Renders an exception's printed stack trace, causes included, as one string.
 */
package app.network

import java.io.PrintWriter
import java.io.StringWriter

object ExceptionPrinter {
    fun stackTraceToString(e: Exception): String {
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        e.printStackTrace(pw)
        return sw.toString()
    }
}
