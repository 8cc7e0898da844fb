package app.logging

import backend.Backend
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.Dart
import java.io.File

/** Its own class (a new process): the log writer starts over on files left by an earlier run. */
@RunWith(RobolectricTestRunner::class)
class LogWriterRecoveryTest {
    private val logs = LogWriterTest()

    @Test
    fun aFullCacheAndAForeignFileSurviveAStart() {
        val dart = Dart.start()
        File(logs.logDir, "cache.txt").writeBytes(ByteArray(150 * 1024) { 'x'.code.toByte() })
        File(logs.logDir, "notes.txt").writeText("not a log")
        LogWriter.init(RuntimeEnvironment.getApplication())
        LogWriter.clearUser("user-2")
        logs.waitForCrashFile(dart)
        val text = logs.readUploadedLog(Backend.start().upload().uploads().single().bytes())
        assertTrue(text.contains("x".repeat(1000)))
        assertTrue(!File(logs.logDir, "notes.txt").exists())
    }
}
