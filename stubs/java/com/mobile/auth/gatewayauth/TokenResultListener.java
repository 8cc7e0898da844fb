// Stand-in for the carrier one-key login SDK (a sign-in service that is not here): the called
// members only.
package com.mobile.auth.gatewayauth;

/** The SDK's answers, each a TokenRet as JSON. */
public interface TokenResultListener {
  void onTokenSuccess(String ret);

  void onTokenFailed(String ret);
}
