package app.logging

import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Base64
import java.util.zip.Inflater
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** The app's log files as the tests read them back. */
object LogFiles {
    /** The key the app encrypts the files it uploads for the user with (LogUploader). */
    private val KEY = Base64.getDecoder().decode("BzlaIm0L7csNatDQKexCr4ZmognP68NPK5ocdfMuWy8=")

    /** Where the log writer keeps its daily files. */
    val dir get() = File(RuntimeEnvironment.getApplication().filesDir, "xihanglog")

    /** An uploaded file: AES-256-CBC with the log key, the IV first. */
    @JvmStatic
    fun decrypt(bytes: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(KEY, "AES"), IvParameterSpec(bytes, 0, 16))
        return cipher.doFinal(bytes, 16, bytes.size - 16)
    }

    /** The uploaded log: decrypted, then its blocks' text. */
    fun readUploadedLog(bytes: ByteArray): String = readBlocks(decrypt(bytes))

    fun readBlocks(file: ByteArray): String = blocks(file).joinToString("")

    /** The text of each block of a daily file: "header", then the lines deflated. */
    @JvmStatic
    fun blocks(file: ByteArray): List<String> {
        val blocks = mutableListOf<String>()
        var offset = 0
        while (offset < file.size) {
            assertEquals("header", String(file, offset, 6))
            val inflater = Inflater()
            inflater.setInput(file, offset + 6, file.size - offset - 6)
            val out = ByteArrayOutputStream()
            val buffer = ByteArray(4096)
            while (!inflater.finished()) out.write(buffer, 0, inflater.inflate(buffer))
            offset = file.size - inflater.remaining
            blocks.add(out.toString("UTF-8"))
        }
        return blocks
    }
}
