// Stand-in for the Pangle ad SDK (an ad service that is not here): its app-open ads never fill,
// so loadAd reports the error on the main thread and the app moves on.
package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** An app-open (splash) ad: loaded for an ad-unit, then shown over an activity. */
public abstract class PAGAppOpenAd {
  public static void loadAd(
      String adUnitId, PAGAppOpenRequest request, PAGAppOpenAdLoadListener listener) {
    new Handler(Looper.getMainLooper()).post(() -> listener.onError(20001, "no ad to show"));
  }

  public abstract void setAdInteractionListener(PAGAppOpenAdInteractionListener listener);

  public abstract void show(Activity activity);
}
