/*
 * Leaves a 150 KiB cache.txt of 'x' bytes and an unrelated notes.txt in the log directory, starts
 * the log writer again, and checks that clearing a user uploads a log holding the cached text and
 * that notes.txt is removed.
 */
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
    @Test
    fun aFullCacheAndAForeignFileSurviveAStart() {
        val dart = Dart.start()
        // 150 * 1024 = 153,600 bytes of 'x'.
        File(LogFiles.dir, "cache.txt").writeBytes(ByteArray(150 * 1024) { 'x'.code.toByte() })
        File(LogFiles.dir, "notes.txt").writeText("not a log")
        LogWriter.init(RuntimeEnvironment.getApplication())
        LogWriter.clearUser("user-2")
        dart.until { Backend.start().upload().crashFiles().isNotEmpty() }
        val text = LogFiles.readUploadedLog(Backend.start().upload().uploads().single().bytes())
        // A run of 1000 x's is enough to show that the cached text reached the upload.
        assertTrue(text.contains("x".repeat(1000)))
        assertTrue(!File(LogFiles.dir, "notes.txt").exists())
    }
}
