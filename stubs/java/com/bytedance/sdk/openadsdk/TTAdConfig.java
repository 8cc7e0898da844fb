// Stand-in for the ByteDance CSJ ad SDK (an ad service that is not here).
package com.bytedance.sdk.openadsdk;

/** The SDK's config: the app's id and name on the platform. */
public final class TTAdConfig {
  final String appId;
  final String appName;

  TTAdConfig(String appId, String appName) {
    this.appId = appId;
    this.appName = appName;
  }

  public static final class Builder {
    private String appId = "";
    private String appName = "";

    public Builder appId(String appId) {
      this.appId = appId;
      return this;
    }

    public Builder appName(String appName) {
      this.appName = appName;
      return this;
    }

    public TTAdConfig build() {
      return new TTAdConfig(appId, appName);
    }
  }
}
