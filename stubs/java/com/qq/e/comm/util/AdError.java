// Stand-in for the Tencent GDT ad SDK (an ad service that is not here).
package com.qq.e.comm.util;

/** Why an ad did not come. */
public final class AdError {
  private final int errorCode;
  private final String errorMsg;

  public AdError(int errorCode, String errorMsg) {
    this.errorCode = errorCode;
    this.errorMsg = errorMsg;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getErrorMsg() {
    return errorMsg;
  }
}
