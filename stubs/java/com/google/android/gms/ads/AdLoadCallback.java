// Stand-in for Google's AdMob SDK (an ad service that is not here).
package com.google.android.gms.ads;

/** How an ad's load went. */
public abstract class AdLoadCallback<AdT> {
  public void onAdLoaded(AdT ad) {
  }

  public void onAdFailedToLoad(LoadAdError error) {
  }
}
