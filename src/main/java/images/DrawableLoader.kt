package images

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.BitmapFactory
import app.image.asset.AssetLoader
import logging.ErrorLogger

/** Loads the images Dart names by their Flutter asset path ("assets/image/login/close.png"). */
object DrawableLoader {

    /** The asset's image, or null when the path is null or empty or the asset is not there. */
    fun load(context: Context, path: String?): Drawable? {
        if (path.isNullOrEmpty()) return null
        return try {
            AssetLoader.openImageAsset(context, path).createInputStream().use {
                BitmapFactory.decodeStream(it)?.let { bitmap -> BitmapDrawable(context.resources, bitmap) }
            }
        } catch (e: Exception) {
            ErrorLogger.error("DrawableLoader $path: $e")
            null
        }
    }
}
