/*
 * Checks that a logged line reaches today's daily file, which clearing the user encrypts and
 * uploads under a key naming the channel, the day and the user, and that LogFileWriter adds one
 * deflated block to the file on each write.
 */
package app.logging

import backend.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.Dart
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class LogWriterTest {
    @Test
    fun linesReachTheDailyFileWhichIsUploadedForTheUser() {
        val dart = Dart.start()
        LogWriter.log("line from the test")
        // Gives the writer time to write the line before clearUser uploads the file.
        dart.idle(100)
        LogWriter.clearUser("user-1")
        dart.until { Backend.start().upload().crashFiles().isNotEmpty() }
        val upload = Backend.start().upload().uploads().single()
        val today = SimpleDateFormat("yyyyMMdd").format(Date())
        // The key starts "app_android/<today>/user-1/<today>", with today written as yyyyMMdd.
        assertTrue(upload.key.startsWith("app_android/$today/user-1/$today"))
        val text = LogFiles.readUploadedLog(upload.bytes())
        assertTrue(text.contains("line from the test"))
        assertTrue(text.contains("appLifecycleLog enterApp"))
        assertEquals(listOf(upload.uuid), Backend.start().upload().crashFiles())
        assertEquals("app_logs", upload.description.optString("type"))
        // Once uploaded, today's file is removed from the log directory.
        dart.until { LogFiles.dir.listFiles()!!.none { it.name == "$today.txt" } }
    }

    @Test
    fun eachFlushAddsABlockToTheDailyFile() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "day.txt")
        // The second argument is the byte count: 6 for "first\n", and 7 for "second\n" below.
        LogFileWriter.writeCompressed("first\n".toByteArray(), 6, file)
        LogFileWriter.writeCompressed("second\n".toByteArray(), 7, file)
        // The two blocks, read in order and joined, give both lines.
        assertEquals("first\nsecond\n", LogFiles.readBlocks(file.readBytes()))
    }
}
