/*
 * Reads an image file's EXIF orientation and, for 90, 180 or 270 degrees, decodes the file,
 * rotates the pixels upright and writes them back to the same path. getExifDegree turns the tag
 * into degrees, rotateBitmap applies them, and rotateImage chains both on the IO dispatcher.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import id.zelory.compressor.saveBitmap
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

object RotateImageUtil {

    /**
     * A read failure is only printed, and a missing tag defaults to ORIENTATION_NORMAL; both give
     * 0. Mirrored orientations also fall to 0.
     */
    fun getExifDegree(path: String): Int {
        var exifOrientation = 0
        try {
            val exifInterface = ExifInterface(path)
            exifOrientation = exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return when (exifOrientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }

    fun rotateBitmap(bitmap: Bitmap, degree: Int): Bitmap {
        // Returns the same instance for 0; for any other degree the input is recycled, so callers
        // must use only the result.
        if (degree == 0) return bitmap
        val matrix = Matrix()
        // With a matrix, createBitmap sizes the output to the rotated bounds, so a 400x300 bitmap
        // at 90 becomes 300x400.
        matrix.setRotate(
            degree.toFloat(),
            (bitmap.width / 2).toFloat(), (bitmap.height / 2).toFloat()
        )
        return Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            matrix,
            true
        ).also { bitmap.recycle() }
    }

    suspend fun rotateImage(path: String) {
        withContext(Dispatchers.IO) {
            val degree = getExifDegree(path).apply {
                Timber.d("degree: $this")
            }
            // Upright files are neither decoded nor rewritten.
            if (degree == 0) return@withContext
            val bitmap = BitmapFactory.decodeFile(path)
            // Overwrite the original file with the upright bitmap
            saveBitmap(rotateBitmap(bitmap, degree), File(path))
        }
    }
}
