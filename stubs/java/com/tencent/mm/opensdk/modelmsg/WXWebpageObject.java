// Stand-in for the WeChat open SDK (a sign-in, sharing and billing service that is not here):
// a shared web page, only the members the app calls.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
  public String webpageUrl;
}
