/*
 * Reads one Int through ByteReader from a byte array or a file. parseBytes lets exceptions escape,
 * while the other two return 0 on any exception, so callers cannot tell failure from a stored
 * zero.
 */
package parse

import reader.ByteReader
import java.io.ByteArrayInputStream
import java.io.File

object NumberReader {

    fun parseBytes(bs: ByteArray): Int {
        val byteReader = ByteReader(ByteArrayInputStream(bs))
        return byteReader.readInt()
    }

    fun parseFile(file: File): Int {
        return try {
            val byteReader = ByteReader(file.absolutePath)
            byteReader.readInt()
        } catch (e: Exception) {
            0
        }
    }

    fun parseBytesOrZero(bytes: ByteArray): Int {
        return try {
            parseBytes(bytes)
        } catch (e: Exception) {
            0
        }
    }

}
