// Stand-in for the WeChat open SDK (a sign-in, sharing and billing service that is not here):
// what a QR login tells the app, only the members the app calls.
package com.tencent.mm.opensdk.diffdev;

public interface OAuthListener {
  /** The QR code to show, as an image file's bytes. */
  void onAuthGotQrcode(String qrcodeImgPath, byte[] imgBuf);

  void onQrcodeScanned();

  /** The authorization code when errCode is WechatAuth_Err_OK. */
  void onAuthFinish(OAuthErrCode errCode, String authCode);
}
