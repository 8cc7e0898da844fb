// Stand-in for the Umeng SDK (an analytics and push service that is not here).
package com.umeng.message.entity;

import org.json.JSONObject;

/** A push message: its raw JSON and its custom payload. */
public class UMessage {
  public final String custom;
  private final JSONObject raw;

  public UMessage(JSONObject raw) {
    this.raw = raw;
    this.custom = raw.optJSONObject("body") == null ? "" : raw.optJSONObject("body").optString("custom");
  }

  public JSONObject getRaw() {
    return raw;
  }
}
