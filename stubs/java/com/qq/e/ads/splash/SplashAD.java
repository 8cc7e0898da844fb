// Stand-in for the Tencent GDT ad SDK (an ad service that is not here): its splash ad never
// fills, so showAd reports no ad on the main thread and the app moves on.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import com.qq.e.comm.util.AdError;

/** A splash ad for one ad-unit (posId), loaded and shown into a container. */
public final class SplashAD {
  private final SplashADListener listener;

  public SplashAD(Context context, String posId, SplashADListener listener) {
    this.listener = listener;
  }

  public void showAd(ViewGroup container) {
    new Handler(Looper.getMainLooper())
        .post(() -> listener.onNoAD(new AdError(5004, "no ad to show")));
  }
}
