// Stand-in for Google's AdMob SDK (an ad service that is not here).
package com.google.android.gms.ads;

/** What a full-screen ad tells the app while it shows. */
public abstract class FullScreenContentCallback {
  public void onAdShowedFullScreenContent() {
  }

  public void onAdClicked() {
  }

  public void onAdDismissedFullScreenContent() {
  }
}
