package app.share

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

object ThumbCompressor {

    /**
     * 压缩缩略图: the bitmap in the given format, scaled down step by step until the bytes fit in
     * maxBytes (WeChat refuses larger thumbnails); the caller's bitmap is left as it is.
     */
    fun compress(bmp: Bitmap, maxBytes: Int, format: Bitmap.CompressFormat): ByteArray {
        var scaled = bmp
        while (true) {
            val outputStream = ByteArrayOutputStream()
            scaled.compress(format, 100, outputStream)
            val bytes = outputStream.toByteArray()
            if (bytes.size <= maxBytes || scaled.width <= 1 || scaled.height <= 1) {
                if (scaled !== bmp) scaled.recycle()
                return bytes
            }
            val next = Bitmap.createScaledBitmap(
                scaled, maxOf(1, scaled.width * 3 / 4), maxOf(1, scaled.height * 3 / 4), true
            )
            if (scaled !== bmp) scaled.recycle()
            scaled = next
        }
    }
}
