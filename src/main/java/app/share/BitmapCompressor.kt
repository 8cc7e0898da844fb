/*
 * Encodes a Bitmap into an in-memory PNG byte array, and can recycle the bitmap once its pixels
 * are in the stream.
 */
package app.share

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

object BitmapCompressor {

    fun toPngBytes(bmp: Bitmap, recycleBm: Boolean): ByteArray {
        val outputStream = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        // 回收Bitmap空间
        if (recycleBm) {
            bmp.recycle()
        }
        val result = outputStream.toByteArray()
        try {
            outputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
