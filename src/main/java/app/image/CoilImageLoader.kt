/*
 * Implements the Matisse picker's ImageEngine by handing each load to Coil's shared image loader
 * as an asynchronous request aimed at the given ImageView. All four methods do nothing when the
 * view is null, and they build the loader and request from the view's own context rather than the
 * passed one. Full images are sized to the given width and height. Thumbnails are square at the
 * resize value and show the passed drawable until the image arrives.
 */
package app.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import coil.Coil
import coil.request.ImageRequest
import com.zhihu.matisse.engine.ImageEngine

class CoilImageLoader : ImageEngine {

    override fun loadImage(context: Context?, width: Int, height: Int, imageView: ImageView?, uri: Uri?) {
        if (imageView != null) {
            Coil.imageLoader(imageView.context).enqueue(
                ImageRequest.Builder(imageView.context)
                    .data(uri)
                    .target(imageView)
                    .apply {
                        // The width and height from the picker set the size Coil loads the image
                        // at, rather than the file's full resolution.
                        size(width, height)
                    }
                    .build()
            )
        }
    }

    override fun loadGifImage(context: Context?, width: Int, height: Int, imageView: ImageView?, uri: Uri?) {
        if (imageView != null) {
            Coil.imageLoader(imageView.context).enqueue(
                ImageRequest.Builder(imageView.context)
                    .data(uri)
                    .target(imageView)
                    .apply {
                        size(width, height)
                    }
                    .build()
            )
        }
    }

    override fun loadThumbnail(
        context: Context?,
        resize: Int,
        drawable: Drawable?,
        imageView: ImageView?,
        uri: Uri?
    ) {
        if (imageView != null) {
            // Center crop fills the square thumbnail cell, trimming whichever side of a non-square
            // image is longer.
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        }
        if (imageView != null) {
            Coil.imageLoader(imageView.context).enqueue(
                ImageRequest.Builder(imageView.context)
                    .data(uri)
                    .target(imageView)
                    .apply {
                        placeholder(drawable)
                        size(resize, resize)
                    }
                    .build()
            )
        }
    }

    override fun loadGifThumbnail(
        context: Context?,
        resize: Int,
        drawable: Drawable?,
        imageView: ImageView?,
        uri: Uri?
    ) {
        if (imageView != null) {
            Coil.imageLoader(imageView.context).enqueue(
                ImageRequest.Builder(imageView.context)
                    .data(uri)
                    .target(imageView)
                    .apply {
                        // Unlike loadThumbnail, this leaves the view's scale type as it was.
                        placeholder(drawable)
                        size(resize, resize)
                    }
                    .build()
            )
        }
    }
}
