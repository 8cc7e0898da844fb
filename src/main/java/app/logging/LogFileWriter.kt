/*
 * Compresses the first count bytes of a buffer with Deflate at best compression, then appends a
 * fixed header followed by the compressed bytes to a file. writeCompressed opens the file only
 * after compress returns non-null, so a failed compression writes nothing.
 */
package app.logging

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.Deflater

object LogFileWriter {

    /**
     * Computed once, on first use, as UTF-8 bytes, and reused for every write.
     */
    val header by lazy {
        "header".toByteArray()
    }


    /**
     * 将日志数据压缩写入目标文件
     * @param byteArray 原始字节数据
     * @param count 实际要写入的字节长度
     * @param writeToFile 目标日志文件
     */
    fun writeCompressed( byteArray: ByteArray, count: Int, writeToFile: File) {
        val compressedData = compress(byteArray, count) ?: return

        writeToFile.openOutputStream(true).use { outputStream ->
            outputStream.write(header)  // 写入文件头标识
            // 写入压缩后的数据内容
            outputStream.write(compressedData)
        }
    }

    /**
     * 使用Deflate算法压缩字节数据
     * @param byteArray 要压缩的原始字节数据
     * @param count 要压缩的字节数
     * @return 压缩后的字节数组，失败时返回null
     */
     fun compress(byteArray: ByteArray, count: Int): ByteArray? {
        val outputStream = ByteArrayOutputStream()
        val compressor = Deflater(Deflater.BEST_COMPRESSION)

        return try {
            compressor.setInput(byteArray, 0, count)
            compressor.finish()

            val buffer = ByteArray(2048) // 2KB缓冲区
            // Drains the output in 2 KB chunks until the finished input is fully consumed; 5000
            // compressed bytes take passes of 2048, 2048 and 904.
            while (!compressor.finished()) {
                val compressedCount = compressor.deflate(buffer)
                outputStream.write(buffer, 0, compressedCount)
            }
            outputStream.toByteArray()
        } catch (e: Exception) {
            LogWriter.logError("compress error ${e.message}")
            null
        } finally {
            compressor.end() // 释放Deflater资源
        }
    }
}
