// Stand-in for the ByteDance CSJ ad SDK (an ad service that is not here): the members the app
// calls. The SDK starts once initialised; its ads never fill (see TTAdNative).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** The SDK's set-up (init with a config, then start) and its ad manager. */
public final class TTAdSdk {
  private static TTAdConfig config;

  public interface Callback {
    void success();

    void fail(int code, String msg);
  }

  public static void init(Context context, TTAdConfig config) {
    TTAdSdk.config = config;
  }

  public static void start(Callback callback) {
    if (config == null) {
      callback.fail(4000, "init has not run");
    } else {
      callback.success();
    }
  }

  public static TTAdManager getAdManager() {
    return new TTAdManager();
  }
}
