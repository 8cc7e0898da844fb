// Stand-in for the Tencent GDT ad SDK (an ad service that is not here): the members the app
// calls. The SDK starts once initialised; its ads never fill (see SplashAD).
package com.qq.e.comm.managers;

import android.content.Context;

/** The SDK's set-up: initWithoutStart with the app id, then start. */
public final class GDTAdSdk {
  private static String appId;

  public interface OnStartListener {
    void onStartSuccess();

    void onStartFailed(Exception e);
  }

  public static void initWithoutStart(Context context, String appId) {
    GDTAdSdk.appId = appId;
  }

  public static void start(OnStartListener listener) {
    if (appId == null) {
      listener.onStartFailed(new IllegalStateException("initWithoutStart has not run"));
    } else {
      listener.onStartSuccess();
    }
  }
}
