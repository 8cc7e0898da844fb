package assets.image

import android.content.Context
import android.content.res.AssetFileDescriptor
import io.flutter.FlutterInjector

/**
 * 打开 Flutter 资源文件时，assets/image/ 下的图片统一改为打开 assets/image/2.0x/ 下的对应文件。
 */
object AssetImageLoader {

    private const val IMAGE_PREFIX = "assets/image/"
    private const val IMAGE_2X_PREFIX = "assets/image/2.0x/"

    /**
     * 打开 Flutter 资源文件；若 [filePath] 位于 assets/image/ 下，则打开 assets/image/2.0x/ 下的文件。
     */
    fun openImageAsset(context: Context, filePath: String): AssetFileDescriptor {
        // The path is rewritten before the lookup key is built, so the key points at the 2.0x
        // file.
        val rewritten = rewriteImagePath(filePath)
        val key = FlutterInjector.instance().flutterLoader().getLookupKeyForAsset(rewritten)
        return context.assets.openFd(key)
    }

    /**
     * 将 "assets/image/xxx.png" 重写为 "assets/image/2.0x/xxx.png",其余路径原样返回。
     */
    fun rewriteImagePath(assetPath: String): String {
        return if (assetPath.startsWith(IMAGE_PREFIX)) {
            // For example, "assets/image/a.png" becomes "assets/image/2.0x/a.png".
            assetPath.replace(IMAGE_PREFIX, IMAGE_2X_PREFIX)
        } else {
            assetPath
        }
    }
}
