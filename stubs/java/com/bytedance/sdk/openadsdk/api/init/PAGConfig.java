// Stand-in for the Pangle ad SDK (an ad service that is not here).
package com.bytedance.sdk.openadsdk.api.init;

/** The SDK's config: the app's id, and whether the SDK logs for debugging. */
public final class PAGConfig {
  final String appId;
  final boolean debugLog;

  PAGConfig(String appId, boolean debugLog) {
    this.appId = appId;
    this.debugLog = debugLog;
  }

  public static final class Builder {
    private String appId = "";
    private boolean debugLog;

    public Builder appId(String appId) {
      this.appId = appId;
      return this;
    }

    public Builder debugLog(boolean debugLog) {
      this.debugLog = debugLog;
      return this;
    }

    public PAGConfig build() {
      return new PAGConfig(appId, debugLog);
    }
  }
}
