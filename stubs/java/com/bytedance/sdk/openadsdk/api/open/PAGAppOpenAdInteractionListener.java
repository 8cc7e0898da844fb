// Stand-in for the Pangle ad SDK (an ad service that is not here).
package com.bytedance.sdk.openadsdk.api.open;

/** What a shown app-open ad tells the app. */
public interface PAGAppOpenAdInteractionListener {
  void onAdShowed();

  void onAdClicked();

  void onAdDismissed();
}
