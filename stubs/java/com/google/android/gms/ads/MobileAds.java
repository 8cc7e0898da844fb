// Stand-in for Google's AdMob SDK (an ad service that is not here): the members the app calls.
// Its ads never fill (see AppOpenAd).
package com.google.android.gms.ads;

import android.content.Context;

/** The SDK's set-up. */
public final class MobileAds {
  private static boolean initialized;

  public static void initialize(Context context) {
    initialized = true;
  }
}
