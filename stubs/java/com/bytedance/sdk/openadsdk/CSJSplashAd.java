// Stand-in for the ByteDance CSJ ad SDK (an ad service that is not here).
package com.bytedance.sdk.openadsdk;

import android.view.View;

/** A loaded splash ad: its view and what it tells the app. */
public interface CSJSplashAd {
  interface SplashAdListener {
    void onSplashAdShow(CSJSplashAd ad);

    void onSplashAdClick(CSJSplashAd ad);

    void onSplashAdClose(CSJSplashAd ad, int closeType);
  }

  View getSplashView();

  void hideSkipButton();

  void setSplashAdListener(SplashAdListener listener);
}
