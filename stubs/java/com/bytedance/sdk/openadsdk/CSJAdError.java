// Stand-in for the ByteDance CSJ ad SDK (an ad service that is not here).
package com.bytedance.sdk.openadsdk;

/** Why an ad did not load or render. */
public final class CSJAdError {
  private final int code;
  private final String msg;

  public CSJAdError(int code, String msg) {
    this.code = code;
    this.msg = msg;
  }

  public int getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }
}
