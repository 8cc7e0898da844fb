// Stand-in for the ByteDance CSJ ad SDK (an ad service that is not here).
package com.bytedance.sdk.openadsdk;

/** What an ad request asks for: the ad-unit (code id) and the sizes the app takes. */
public final class AdSlot {
  final String codeId;

  AdSlot(String codeId) {
    this.codeId = codeId;
  }

  public static final class Builder {
    private String codeId = "";

    public Builder setCodeId(String codeId) {
      this.codeId = codeId;
      return this;
    }

    public Builder setSupportDeepLink(boolean support) {
      return this;
    }

    public Builder setImageAcceptedSize(int width, int height) {
      return this;
    }

    public Builder setExpressViewAcceptedSize(float width, float height) {
      return this;
    }

    public AdSlot build() {
      return new AdSlot(codeId);
    }
  }
}
