// Stand-in for the WeChat open SDK (a sign-in, sharing and billing service that is not here):
// a shared image, only the members the app calls.
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;
import java.io.ByteArrayOutputStream;

/** The image is taken as PNG bytes at once, so the bitmap may be recycled afterwards. */
public class WXImageObject implements WXMediaMessage.IMediaObject {
  public byte[] imageData;

  public WXImageObject(Bitmap bitmap) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    imageData = out.toByteArray();
  }
}
