// Stand-in for the Pangle ad SDK (ByteDance's global ads; an ad service that is not here): the
// members the app calls. Init succeeds with an app id; its ads never fill (see PAGAppOpenAd).
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;

/** The SDK's set-up. */
public final class PAGSdk {
  private static PAGConfig config;

  public interface PAGInitCallback {
    void success();

    void fail(int code, String msg);
  }

  public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
    if (config.appId.isEmpty()) {
      callback.fail(4000, "no app id");
    } else {
      PAGSdk.config = config;
      callback.success();
    }
  }
}
