// Stand-in for the WeChat open SDK (a sign-in, sharing and billing service that is not here):
// signing in through the WeChat app, only the members the app calls.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/** The sign-in request and WeChat's answer, which carries the authorization code. */
public final class SendAuth {
  private SendAuth() {
  }

  public static class Req extends BaseReq {
    public String scope;
    public String state;
  }

  public static class Resp extends BaseResp {
    public String code;
    public String state;
  }
}
