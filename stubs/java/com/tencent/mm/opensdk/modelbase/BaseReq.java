// Stand-in for the WeChat open SDK (a sign-in, sharing and billing service that is not here):
// the base of a request the app sends to WeChat, only the members the app calls.
package com.tencent.mm.opensdk.modelbase;

/** A request to the WeChat app; transaction tells the app's requests apart. */
public abstract class BaseReq {
  public String transaction;
}
