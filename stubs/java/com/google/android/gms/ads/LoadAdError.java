// Stand-in for Google's AdMob SDK (an ad service that is not here).
package com.google.android.gms.ads;

/** Why an ad did not load. */
public final class LoadAdError {
  private final int code;
  private final String message;

  public LoadAdError(int code, String message) {
    this.code = code;
    this.message = message;
  }

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }
}
