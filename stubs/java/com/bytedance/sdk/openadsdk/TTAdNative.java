// Stand-in for the ByteDance CSJ ad SDK (an ad service that is not here): its splash ads never
// fill, so loadSplashAd reports the failed load on the main thread and the app moves on.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

/** Loads ads for an ad slot. */
public final class TTAdNative {
  public interface CSJSplashAdListener {
    void onSplashLoadSuccess(CSJSplashAd ad);

    void onSplashLoadFail(CSJAdError error);

    void onSplashRenderSuccess(CSJSplashAd ad);

    void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
  }

  public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMillis) {
    new Handler(Looper.getMainLooper())
        .post(() -> listener.onSplashLoadFail(new CSJAdError(20001, "no ad to show")));
  }
}
