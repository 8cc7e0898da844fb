/*
 * Works out sizes and settings for an image cache from the device: a folder under the app cache
 * dir, a disk budget from the volume's size, and a memory budget from the per-app heap class, plus
 * helpers for bitmap format and byte count. Each query is independent and holds no state, and the
 * size lookups fall back to fixed values when a system call throws.
 */
package image.cache

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.os.Build
import android.os.StatFs
import androidx.core.content.ContextCompat
import java.io.File

internal object ImageCacheConfig {

    private const val MEGABYTE = 1024L * 1024L

    fun cacheDirectory(context: Context): File {
        val directory = File(context.cacheDir, "image_cache")
        directory.mkdirs()
        return directory
    }

    fun diskCacheSize(directory: File): Long {
        // Takes 2% of the volume's total bytes, held between 10 MB and 250 MB. A 64 GB volume
        // gives about 1.3 GB, which is cut to 250 MB, while a 256 MB volume gives 5.1 MB, which is
        // raised to 10 MB.
        return try {
            val stats = StatFs(directory.absolutePath)
            val totalBytes =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    stats.blockCountLong * stats.blockSizeLong
                } else {
                    @Suppress("DEPRECATION")
                    stats.blockCount.toLong() * stats.blockSize.toLong()
                }
            (totalBytes * 0.02).toLong().coerceIn(10 * MEGABYTE, 250 * MEGABYTE)
        } catch (_: Exception) {
            10 * MEGABYTE
        }
    }

    fun memoryCacheSize(context: Context, fraction: Double): Long {
        val memoryClass =
            try {
                val manager = checkNotNull(ContextCompat.getSystemService(context, ActivityManager::class.java)) {
                    "System service of type ${ActivityManager::class.java} was not found."
                }
                if ((context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0) {
                    manager.largeMemoryClass
                } else {
                    manager.memoryClass
                }
            } catch (_: Exception) {
                256
            }

        // memoryClass is in megabytes, so fraction 0.2 with the 256 fallback gives 0.2 × 256 ×
        // 1048576 = 53687091 bytes after truncation.
        return (fraction * memoryClass * MEGABYTE).toLong()
    }

    fun memoryCacheFraction(context: Context): Double {
        return try {
            val manager = checkNotNull(ContextCompat.getSystemService(context, ActivityManager::class.java)) {
                "System service of type ${ActivityManager::class.java} was not found."
            }
            val supportsLargeCache =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                        !manager.isLowRamDevice
            if (supportsLargeCache) 0.2 else 0.15
        } catch (_: Exception) {
            0.2
        }
    }

    fun sdkSizeRatio(): Double {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> 0.0

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> 0.5

            else -> 0.25
        }
    }

    fun bitmapConfig(): Bitmap.Config {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Bitmap.Config.HARDWARE
        } else {
            Bitmap.Config.ARGB_8888
        }
    }

    fun bitmapByteCount(width: Int, height: Int, config: Bitmap.Config): Int {
        // Uses Int arithmetic, so a product past Int.MAX_VALUE wraps around rather than failing.
        return width * height * BitmapUtil.bytesPerPixel(config)
    }
}
