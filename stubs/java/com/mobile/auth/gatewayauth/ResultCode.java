// Stand-in for the carrier one-key login SDK (a sign-in service that is not here): the codes of
// its answers that the app and the stand-in use.
package com.mobile.auth.gatewayauth;

public final class ResultCode {
  /** A token. */
  public static final String CODE_SUCCESS = "600000";
  /** The login page opened. */
  public static final String CODE_PAGE_SHOWN = "600001";
  /** No SIM card in the device. */
  public static final String CODE_NO_SIM = "600007";
  /** The app's key is missing. */
  public static final String CODE_KEY_INVALID = "600017";
  /** The user left the page with the back key. */
  public static final String CODE_USER_BACK = "700000";

  private ResultCode() {
  }
}
