// Stand-in for Google's AdMob SDK (an ad service that is not here): its app-open ads never
// fill, so load reports no fill on the main thread and the app moves on.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/** An app-open (splash) ad: loaded for an ad-unit, then shown over an activity. */
public abstract class AppOpenAd {
  public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
  }

  public static void load(
      Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
    new Handler(Looper.getMainLooper())
        .post(() -> callback.onAdFailedToLoad(new LoadAdError(3, "No fill.")));
  }

  public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

  public abstract void show(Activity activity);
}
