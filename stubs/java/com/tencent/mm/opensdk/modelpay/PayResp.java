// Stand-in for the WeChat open SDK (a sign-in, sharing and billing service that is not here):
// WeChat's answer to a payment, only the members the app calls.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/** errCode 0: paid; ERR_USER_CANCEL: the user left; anything else: failed. */
public class PayResp extends BaseResp {
}
