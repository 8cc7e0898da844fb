package image.cache

import android.graphics.Bitmap

internal object BitmapUtil {

    /** The bytes one pixel takes in a bitmap of this config. */
    fun bytesPerPixel(config: Bitmap.Config): Int {
        return when (config) {
            Bitmap.Config.ALPHA_8 -> 1
            Bitmap.Config.RGB_565, Bitmap.Config.ARGB_4444 -> 2
            Bitmap.Config.RGBA_F16 -> 8
            else -> 4
        }
    }
}
