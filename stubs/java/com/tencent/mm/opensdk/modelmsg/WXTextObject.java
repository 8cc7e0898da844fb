// Stand-in for the WeChat open SDK (a sign-in, sharing and billing service that is not here):
// a shared text, only the members the app calls.
package com.tencent.mm.opensdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
  public String text;
}
