// Stand-in for the ByteDance CSJ ad SDK (an ad service that is not here).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Makes the loaders of ads. */
public final class TTAdManager {
  public TTAdNative createAdNative(Context context) {
    return new TTAdNative();
  }
}
