package app.logging

import android.util.Base64
import backend.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.Dart
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.zip.Inflater
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class LogWriterTest {
    internal val logDir get() = File(RuntimeEnvironment.getApplication().filesDir, "xihanglog")

    /** The uploaded log: AES-256-CBC with the log key (IV first), then "header" + deflate blocks. */
    internal fun readUploadedLog(bytes: ByteArray): String {
        val key = Base64.decode("BzlaIm0L7csNatDQKexCr4ZmognP68NPK5ocdfMuWy8=", Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(bytes, 0, 16))
        return readBlocks(cipher.doFinal(bytes, 16, bytes.size - 16))
    }

    internal fun readBlocks(file: ByteArray): String {
        val text = StringBuilder()
        var offset = 0
        while (offset < file.size) {
            assertEquals("header", String(file, offset, 6))
            val inflater = Inflater()
            inflater.setInput(file, offset + 6, file.size - offset - 6)
            val out = ByteArrayOutputStream()
            val buffer = ByteArray(4096)
            while (!inflater.finished()) out.write(buffer, 0, inflater.inflate(buffer))
            offset = file.size - inflater.remaining
            text.append(out.toString("UTF-8"))
        }
        return text.toString()
    }

    internal fun waitForCrashFile(dart: Dart) {
        dart.until { Backend.start().upload().crashFiles().isNotEmpty() }
    }

    @Test
    fun linesReachTheDailyFileWhichIsUploadedForTheUser() {
        val dart = Dart.start()
        LogWriter.log("line from the test")
        dart.idle(100)
        LogWriter.clearUser("user-1")
        waitForCrashFile(dart)
        val upload = Backend.start().upload().uploads().single()
        val today = SimpleDateFormat("yyyyMMdd").format(Date())
        assertTrue(upload.key.startsWith("app_android/$today/user-1/$today"))
        val text = readUploadedLog(upload.bytes())
        assertTrue(text.contains("line from the test"))
        assertTrue(text.contains("appLifecycleLog enterApp"))
        assertEquals(listOf(upload.uuid), Backend.start().upload().crashFiles())
        dart.until { logDir.listFiles()!!.none { it.name == "$today.txt" } }
    }

    @Test
    fun eachFlushAddsABlockToTheDailyFile() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "day.txt")
        LogFileWriter.writeCompressed("first\n".toByteArray(), 6, file)
        LogFileWriter.writeCompressed("second\n".toByteArray(), 7, file)
        assertEquals("first\nsecond\n", readBlocks(file.readBytes()))
    }
}
