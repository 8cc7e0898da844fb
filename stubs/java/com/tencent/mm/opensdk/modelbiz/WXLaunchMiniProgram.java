// Stand-in for the WeChat open SDK (a sign-in, sharing and billing service that is not here):
// opening a mini program, only the members the app calls.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXLaunchMiniProgram {
  private WXLaunchMiniProgram() {
  }

  /** Opens the page path of the mini program userName (its original id). */
  public static class Req extends BaseReq {
    public String userName;
    public String path;
    public int miniprogramType;
  }
}
