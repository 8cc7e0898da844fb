// Stand-in for the WeChat open SDK (a sign-in, sharing and billing service that is not here):
// opening a customer service chat, only the members the app calls.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXOpenCustomerServiceChat {
  private WXOpenCustomerServiceChat() {
  }

  /** Opens the chat of the customer service at url of the company corpId. */
  public static class Req extends BaseReq {
    public String corpId;
    public String url;
  }
}
