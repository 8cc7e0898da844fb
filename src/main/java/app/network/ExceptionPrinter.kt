package app.network

import java.io.PrintWriter
import java.io.StringWriter

fun Exception.stackTraceToString(): String {
    val sw = StringWriter()
    val pw = PrintWriter(sw)
    // The trace is captured into a string instead of being printed to stderr.
    printStackTrace(pw)
    return sw.toString()
}
