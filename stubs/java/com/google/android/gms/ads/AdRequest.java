// Stand-in for Google's AdMob SDK (an ad service that is not here).
package com.google.android.gms.ads;

/** An ad request. */
public final class AdRequest {
  AdRequest() {
  }

  public static final class Builder {
    public AdRequest build() {
      return new AdRequest();
    }
  }
}
