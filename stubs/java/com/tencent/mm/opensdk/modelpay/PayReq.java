// Stand-in for the WeChat open SDK (a sign-in, sharing and billing service that is not here):
// paying in the WeChat app, only the members the app calls.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/** Pays the prepaid order prepayId with the parameters the app's server signed. */
public class PayReq extends BaseReq {
  public String appId;
  public String partnerId;
  public String prepayId;
  public String nonceStr;
  public String timeStamp;
  public String packageValue;
  public String sign;
}
