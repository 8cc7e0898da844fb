// Stand-in for the Tencent GDT ad SDK (an ad service that is not here).
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/** What a splash ad tells the app. */
public interface SplashADListener {
  void onADDismissed();

  void onNoAD(AdError error);

  void onADPresent();

  void onADClicked();

  void onADTick(long millisUntilFinished);

  void onADExposure();

  void onADLoaded(long expireTimestamp);
}
