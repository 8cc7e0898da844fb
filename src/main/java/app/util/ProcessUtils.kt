/*
 * Finds the current process name, from the platform on Android 9 and later or from /proc
 * otherwise. It then compares that name with the package name to tell whether this is the main
 * process.
 */
package app.util

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

object ProcessUtils {

    fun getCurrentProcessName(): String? {
        // Android 9 and later name the current process directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName()
        return getProcessName(Process.myPid())
    }

    fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            // cmdline holds the process command line with NUL separators. The first line, with
            // every char up to and including a space trimmed from both ends, is taken as the name.
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim { it <= ' ' }
            }
            return processName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (exception: IOException) {
                exception.printStackTrace()
            }
        }
        return null
    }

    fun isMainProcess(context: Context): Boolean {
        return getCurrentProcessName() == context.packageName
    }
}
