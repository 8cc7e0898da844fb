// Stand-in for the WeChat open SDK (a sign-in, sharing and billing service that is not here):
// signing in by scanning a QR code with WeChat on another device, only the members the app calls.
package com.tencent.mm.opensdk.diffdev;

public interface IDiffDevOAuth {
  /** Asks WeChat's servers for a QR code signed by the app's server (nonceStr, timeStamp). */
  boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature,
      OAuthListener listener);

  /** Stops hearing of the QR login started last. */
  void detach();
}
