// Stand-in for the WeChat open SDK (a sign-in, sharing and billing service that is not here):
// how a QR login ended, only the members the app calls.
package com.tencent.mm.opensdk.diffdev;

public enum OAuthErrCode {
  WechatAuth_Err_OK,
  WechatAuth_Err_NormalErr,
  WechatAuth_Err_NetworkErr,
  WechatAuth_Err_JsonDecodeErr,
  WechatAuth_Err_Cancel,
  WechatAuth_Err_Timeout
}
