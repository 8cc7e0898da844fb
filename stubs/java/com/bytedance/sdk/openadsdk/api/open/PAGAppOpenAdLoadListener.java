// Stand-in for the Pangle ad SDK (an ad service that is not here).
package com.bytedance.sdk.openadsdk.api.open;

/** How an app-open ad's load went. */
public interface PAGAppOpenAdLoadListener {
  void onAdLoaded(PAGAppOpenAd ad);

  void onError(int code, String message);
}
