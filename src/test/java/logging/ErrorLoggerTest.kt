/*
 * Checks that ErrorLogger's log, info and error reach a planted Timber tree in call order at
 * debug, info and error priority, with the throwable's message standing in for the message.
 */
package logging

import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class ErrorLoggerTest {
    @Test
    fun everyLevelReachesTheLogTree() {
        val logged = mutableListOf<String>()
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                logged.add("$priority ${t?.message ?: message}")
            }
        })
        ErrorLogger.log("a")
        ErrorLogger.info("b")
        ErrorLogger.error(IllegalStateException("c"))
        assertEquals(listOf("${Log.DEBUG} a", "${Log.INFO} b", "${Log.ERROR} c"), logged)
    }
}
