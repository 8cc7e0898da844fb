package app.util

import java.io.File
import java.net.URLConnection

object FileUtils {
    /** The MIME type that the file name's extension tells, null when it tells none. */
    fun getMimeType(path: String): String? = URLConnection.guessContentTypeFromName(File(path).name)

    /** Runs block on a new file of dir holding bytes; the file is deleted when block ends. */
    suspend fun <T> withTempFile(dir: File?, bytes: ByteArray, block: suspend (File) -> T): T {
        val file = File.createTempFile("upload", null, dir)
        try {
            file.writeBytes(bytes)
            return block(file)
        } finally {
            file.delete()
        }
    }
}
