// Stand-in for the Tencent GDT ad SDK (an ad service that is not here): its splash ads never
// fill, so a fetch reports no ad on the main thread and the app moves on.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import com.qq.e.comm.util.AdError;
import java.util.ArrayList;
import java.util.List;

/** A splash ad for one ad-unit (posId), fetched from the ad service and shown into a container. */
public final class SplashAD {
  private static final List<String> fetched = new ArrayList<>();
  private final String posId;
  private final SplashADListener listener;

  public SplashAD(Context context, String posId, SplashADListener listener) {
    this.posId = posId;
    this.listener = listener;
  }

  /** The ad-units whose splash ads the ad service was asked for so far. */
  public static List<String> fetched() {
    synchronized (fetched) {
      return new ArrayList<>(fetched);
    }
  }

  /** Fetches an ad and shows it into the container once it comes: none comes. */
  public void fetchAndShowIn(ViewGroup container) {
    synchronized (fetched) {
      fetched.add(posId);
    }
    new Handler(Looper.getMainLooper())
        .post(() -> listener.onNoAD(new AdError(5004, "no ad to show")));
  }
}
