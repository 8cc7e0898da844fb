// Stand-in for the carrier one-key login SDK (a sign-in service that is not here): its answer.
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

/** One answer of the SDK: its code, a message and, for a token, the token. */
public final class TokenRet {
  private final String code;
  private final String msg;
  private final String token;

  public TokenRet(String code, String msg, String token) {
    this.code = code;
    this.msg = msg;
    this.token = token;
  }

  public String getCode() {
    return code;
  }

  public static TokenRet fromJson(String json) {
    try {
      JSONObject object = new JSONObject(json);
      return new TokenRet(object.optString("code"), object.optString("msg"),
          object.optString("token", null));
    } catch (JSONException e) {
      return new TokenRet("", json, null);
    }
  }

  public String toJsonString() {
    try {
      return new JSONObject().put("code", code).put("msg", msg).putOpt("token", token).toString();
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }
}
