// Stand-in for the Matisse picker library (com.zhihu.matisse, not served by a registry): the
// interface of the loader that draws Matisse's grid, the members the app implements.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/** Loads the picker's thumbnails and images into their views. */
public interface ImageEngine {
  void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

  void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

  void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

  void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}
