// Stand-in for the WeChat open SDK (a sign-in, sharing and billing service that is not here):
// the factory of the app's handle on WeChat, only the members the app calls.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public final class WXAPIFactory {
  private WXAPIFactory() {
  }

  public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
    return new WeChatApp.Api(context.getApplicationContext());
  }
}
