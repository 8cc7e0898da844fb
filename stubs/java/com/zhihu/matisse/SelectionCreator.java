// Stand-in for the Matisse picker library (com.zhihu.matisse, not served by a registry): the
// selection's options the app sets. Android's picker draws its own grid, so the options of
// Matisse's grid (counting, sizes, orientation, image engine, preview) are kept but not shown.
package com.zhihu.matisse;

import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import com.zhihu.matisse.engine.ImageEngine;
import java.util.Set;

/** The options of one selection; forResult starts it. */
public final class SelectionCreator {
  private final Matisse matisse;
  private final Set<MimeType> mimeTypes;
  private int maxSelectable = 1;
  boolean countable;
  int gridExpectedSize;
  int orientation;
  float thumbnailScale;
  ImageEngine imageEngine;
  boolean showSingleMediaType;
  boolean showPreview = true;

  SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
    this.matisse = matisse;
    this.mimeTypes = mimeTypes;
  }

  public SelectionCreator countable(boolean countable) {
    this.countable = countable;
    return this;
  }

  /** At most this many items are chosen. */
  public SelectionCreator maxSelectable(int maxSelectable) {
    if (maxSelectable < 1) {
      throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
    }
    this.maxSelectable = maxSelectable;
    return this;
  }

  public SelectionCreator gridExpectedSize(int size) {
    this.gridExpectedSize = size;
    return this;
  }

  public SelectionCreator restrictOrientation(int orientation) {
    this.orientation = orientation;
    return this;
  }

  public SelectionCreator thumbnailScale(float scale) {
    this.thumbnailScale = scale;
    return this;
  }

  public SelectionCreator imageEngine(ImageEngine imageEngine) {
    this.imageEngine = imageEngine;
    return this;
  }

  public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
    this.showSingleMediaType = showSingleMediaType;
    return this;
  }

  public SelectionCreator showPreview(boolean showPreview) {
    this.showPreview = showPreview;
    return this;
  }

  /**
   * Opens Android's image picker; the chosen uris come back to the activity's onActivityResult
   * with the request code (Matisse.obtainResult reads them).
   */
  public void forResult(int requestCode) {
    String[] types = new String[mimeTypes.size()];
    int i = 0;
    for (MimeType type : mimeTypes) {
      types[i++] = type.mimeTypeName;
    }
    Intent intent;
    if (Build.VERSION.SDK_INT >= 33) {
      intent = new Intent(MediaStore.ACTION_PICK_IMAGES).setType("image/*");
      if (maxSelectable > 1) {
        intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX,
            Math.min(maxSelectable, MediaStore.getPickImagesMaxLimit()));
      }
    } else {
      intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
          .addCategory(Intent.CATEGORY_OPENABLE)
          .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
    }
    intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
    matisse.activity.startActivityForResult(intent, requestCode);
  }
}
