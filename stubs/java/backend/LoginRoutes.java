// Stand-in for the app's backend server (not here): the one-key login endpoint, with its state.
package backend;

import org.json.JSONObject;

/**
 * GET /login/onekey/key gives the key of the carrier's one-key login SDK that the server keeps
 * for the app; while it keeps none the reply is an error.
 */
public final class LoginRoutes {
  private static final String DEFAULT_KEY = "onekey-login-sdk-key";
  private String key = DEFAULT_KEY;

  void register(Backend backend) {
    backend.route("GET", "/login/onekey/key", call -> key.isEmpty()
        ? Backend.Reply.error(404, "no one-key login key") : new JSONObject().put("key", key));
  }

  void reset() {
    key = DEFAULT_KEY;
  }

  /** The key the server gives from now on ("" for none). */
  public void setKey(String key) {
    synchronized (Backend.class) {
      this.key = key;
    }
  }
}
