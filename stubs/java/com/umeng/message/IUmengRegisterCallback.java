// Stand-in for the Umeng SDK (an analytics and push service that is not here).
package com.umeng.message;

/** The result of a push registration. */
public interface IUmengRegisterCallback {
  void onSuccess(String deviceToken);

  void onFailure(String errCode, String errDesc);
}
