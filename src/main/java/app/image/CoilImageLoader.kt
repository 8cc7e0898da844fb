package app.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import coil.Coil
import coil.request.ImageRequest

class CoilImageLoader : o.d.a {

    /**
     * A null imageView means nothing is loaded; the passed context is unused and the view's own
     * context supplies the loader.
     */
    override fun a(context: Context?, width: Int, height: Int, imageView: ImageView?, uri: Uri?) {
        val imageView = imageView
        if (imageView != null) {
            Coil.imageLoader(imageView.context).enqueue(
                ImageRequest.Builder(imageView.context)
                    .data(uri)
                    .target(imageView)
                    .apply {
                        // Width and height bound the decoded size, so the bitmap is not loaded at
                        // full resolution.
                        size(width, height)
                    }
                    .build()
            )
        }
    }

    override fun b(context: Context?, width: Int, height: Int, imageView: ImageView?, uri: Uri?) {
        val imageView = imageView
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

    override fun c(
        context: Context?,
        resize: Int,
        drawable: Drawable?,
        imageView: ImageView?,
        uri: Uri?
    ) {
        // The crop scale type is set before the load is queued, so the placeholder is shown
        // cropped as well.
        if (imageView != null) {
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        }
        val imageView = imageView
        if (imageView != null) {
            Coil.imageLoader(imageView.context).enqueue(
                ImageRequest.Builder(imageView.context)
                    .data(uri)
                    .target(imageView)
                    .apply {
                        placeholder(drawable)
                        // One value for both sides gives a square target of resize by resize.
                        size(resize, resize)
                    }
                    .build()
            )
        }
    }

    override fun d(
        context: Context?,
        resize: Int,
        drawable: Drawable?,
        imageView: ImageView?,
        uri: Uri?
    ) {
        // This loads the given drawable, not the uri; resize and uri are ignored.
        val imageView = imageView
        if (imageView != null) {
            Coil.imageLoader(imageView.context).enqueue(
                ImageRequest.Builder(imageView.context)
                    .data(drawable)
                    .target(imageView)
                    .build()
            )
        }
    }
}
