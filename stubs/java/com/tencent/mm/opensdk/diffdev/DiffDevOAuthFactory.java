// Stand-in for the WeChat open SDK (a sign-in, sharing and billing service that is not here):
// the factory of the QR login, only the members the app calls.
package com.tencent.mm.opensdk.diffdev;

import com.tencent.mm.opensdk.openapi.WeChatApp;

public final class DiffDevOAuthFactory {
  private DiffDevOAuthFactory() {
  }

  public static IDiffDevOAuth getDiffDevOAuth() {
    return WeChatApp.QR_LOGIN;
  }
}
