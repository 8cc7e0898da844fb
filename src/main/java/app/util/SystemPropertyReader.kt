/*
 * Reads a system property through a cached reflective call to SystemProperties.get. Once that call
 * fails, this and every later call runs the getprop command instead and returns its first output
 * line.
 */
package app.util

import android.annotation.SuppressLint
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Method

object SystemPropertyReader {

    private var reflectionDisabled = false
    private var propMethod: Method? = null

    @SuppressLint("PrivateApi")
    fun getProp(propName: String, defaultResult: String = ""): String {
        // reflectionDisabled is never reset, so a single failure keeps every later call in this
        // process on the shell path.
        if (!reflectionDisabled) {
            try {
                if (propMethod == null) {
                    propMethod = Class.forName("android.os.SystemProperties").getMethod("get", String::class.java, String::class.java)
                }
                // A null result from the reflective call is replaced by defaultResult.
                return propMethod!!.invoke(null, propName, defaultResult) as String? ?: defaultResult
            } catch (exception: Exception) {
                propMethod = null
                reflectionDisabled = true
            }
        }
        var process: Process? = null
        return try {
            val runtime = Runtime.getRuntime()
            val command = arrayOf("getprop", propName, defaultResult)
            process = runtime.exec(command)
            BufferedReader(InputStreamReader(process.inputStream)).readLine()
        } catch (exception: IOException) {
            defaultResult
        } finally {
            process?.destroy()
        }
    }
}
