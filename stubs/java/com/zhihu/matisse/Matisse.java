// Stand-in for the Matisse picker library (com.zhihu.matisse, not served by a registry): the
// members the app calls. It picks through Android's own image picker instead of Matisse's grid.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Where a selection starts, and where its result is read back. */
public final class Matisse {
  final Activity activity;

  private Matisse(Activity activity) {
    this.activity = activity;
  }

  /** A selection whose result comes back to the activity's onActivityResult. */
  public static Matisse from(Activity activity) {
    return new Matisse(activity);
  }

  /** Selects among the given types. */
  public SelectionCreator choose(Set<MimeType> mimeTypes) {
    return new SelectionCreator(this, mimeTypes);
  }

  /** The chosen uris of a result, in the picker's order; none for no data. */
  public static List<Uri> obtainResult(Intent data) {
    List<Uri> uris = new ArrayList<>();
    if (data == null) {
      return uris;
    }
    ClipData clip = data.getClipData();
    if (clip != null) {
      for (int i = 0; i < clip.getItemCount(); i++) {
        uris.add(clip.getItemAt(i).getUri());
      }
    } else if (data.getData() != null) {
      uris.add(data.getData());
    }
    return uris;
  }
}
