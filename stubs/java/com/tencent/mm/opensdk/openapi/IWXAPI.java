// Stand-in for the WeChat open SDK (a sign-in, sharing and billing service that is not here):
// the app's handle on the WeChat app, only the members the app calls.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
  boolean registerApp(String appId);

  boolean isWXAppInstalled();

  /** Hands req to the WeChat app; false when it is not installed. */
  boolean sendReq(BaseReq req);

  /** Gives handler the answer that WeChat opened the app's entry activity with. */
  boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
