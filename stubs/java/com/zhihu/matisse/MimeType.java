// Stand-in for the Matisse picker library (com.zhihu.matisse, not served by a registry): its
// media types, the members the app calls.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/** A type the picker may offer. */
public enum MimeType {
  JPEG("image/jpeg"),
  PNG("image/png"),
  GIF("image/gif"),
  BMP("image/x-ms-bmp"),
  WEBP("image/webp");

  final String mimeTypeName;

  MimeType(String mimeTypeName) {
    this.mimeTypeName = mimeTypeName;
  }

  /** Every image type. */
  public static Set<MimeType> ofImage() {
    return EnumSet.allOf(MimeType.class);
  }
}
