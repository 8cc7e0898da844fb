// Stand-in for the WeChat open SDK (a sign-in, sharing and billing service that is not here):
// the base of WeChat's answer to a request, only the members the app calls.
package com.tencent.mm.opensdk.modelbase;

import java.io.Serializable;

/** WeChat's answer: errCode 0 is success, errStr says why not. */
public abstract class BaseResp implements Serializable {
  public int errCode;
  public String errStr;

  /** The codes of errCode. */
  public interface ErrCode {
    int ERR_OK = 0;
    int ERR_USER_CANCEL = -2;
  }
}
