// Stand-in for the WeChat open SDK (a sign-in, sharing and billing service that is not here):
// a shared message, only the members the app calls.
package com.tencent.mm.opensdk.modelmsg;

/** What is shared (mediaObject), its title, description and thumbnail bytes. */
public class WXMediaMessage {
  public IMediaObject mediaObject;
  public String title;
  public String description;
  public byte[] thumbData;

  public WXMediaMessage() {
  }

  public WXMediaMessage(IMediaObject mediaObject) {
    this.mediaObject = mediaObject;
  }

  /** An image, a text, a web page or a mini program card. */
  public interface IMediaObject {
  }
}
