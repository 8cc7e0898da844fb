// Stand-in for the WeChat open SDK (a sign-in, sharing and billing service that is not here):
// a shared mini program card, only the members the app calls.
package com.tencent.mm.opensdk.modelmsg;

/** The mini program (userName, its original id) and page (path); webpageUrl for old WeChats. */
public class WXMiniProgramObject implements WXMediaMessage.IMediaObject {
  public static final int MINIPROGRAM_TYPE_RELEASE = 0;

  public String webpageUrl;
  public int miniprogramType;
  public String userName;
  public String path;
}
