// Stand-in for the WeChat open SDK (a sign-in, sharing and billing service that is not here):
// sharing a message to a chat or the timeline, only the members the app calls, and WeChat's
// answer to a share (the start's user comes back from WeChat with it).
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/** Shares message to a chat (WXSceneSession) or the timeline (WXSceneTimeline). */
public final class SendMessageToWX {
  private SendMessageToWX() {
  }

  public static class Req extends BaseReq {
    public static final int WXSceneSession = 0;
    public static final int WXSceneTimeline = 1;

    public WXMediaMessage message;
    public int scene;
  }

  /** errCode 0: the message was sent. */
  public static class Resp extends BaseResp {
  }
}
