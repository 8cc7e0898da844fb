/*
 * Opens image assets bundled by Flutter from Android code: openImageAsset first rewrites an image
 * path to its 2.0x variant, then maps it through the Flutter loader to the APK asset key before
 * opening it.
 */
package app.image.asset

import android.content.Context
import android.content.res.AssetFileDescriptor
import io.flutter.FlutterInjector

/*
 * 用途：用于加载Flutter Asset
 */
object AssetLoader {

    /**
     * 将以 "assets/image/" 开头的路径解析为对应的 2.0x 图片路径
     * 示例：
     * - 原始路径：assets/image/icon/home.png
     * - 返回：assets/image/2.0x/icon/home.png
     * - 不匹配 "assets/image/"，返回原始路径：assets/other/home.png
     */
    fun resolveImagePath(filePath: String): String {
        return if (filePath.startsWith("assets/image/")) {
            // replace swaps every occurrence, so assets/image/a/assets/image/b.png becomes
            // assets/image/2.0x/a/assets/image/2.0x/b.png.
            filePath.replace("assets/image/", "assets/image/2.0x/")
        } else {
            filePath
        }
    }

    /** 根据传入路径获取到Image资源中的AssetFileDescriptor */
    fun openImageAsset(context: Context, filePath: String): AssetFileDescriptor {
        val flutterLoader = FlutterInjector.instance().flutterLoader()
        // The Flutter lookup key, not the raw Dart-side path, is what AssetManager.openFd accepts.
        val key = flutterLoader.getLookupKeyForAsset(resolveImagePath(filePath))
        return context.assets.openFd(key)
    }
}
