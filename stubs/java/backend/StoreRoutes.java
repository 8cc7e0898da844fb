// Stand-in for the app's backend server (not here): the store endpoints, with their state.
package backend;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashSet;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET /app/version/advanced?channel= says whether the app may ask for a review on that store
 * channel; POST /base/market/sign/deeplink/xiaomi signs a link to an app's page in the Xiaomi
 * market with the server's market key.
 */
public final class StoreRoutes {
  private static final byte[] MARKET_KEY = "market-signing-key".getBytes(StandardCharsets.UTF_8);
  private final Set<String> advancedChannels = new HashSet<>();

  void register(Backend backend) {
    backend.route("GET", "/app/version/advanced",
        call -> new JSONObject().put("advanced", advancedChannels.contains(call.query("channel"))));
    backend.route("POST", "/base/market/sign/deeplink/xiaomi", this::signDeeplink);
  }

  void reset() {
    advancedChannels.clear();
  }

  private Object signDeeplink(Backend.Call call) throws JSONException, GeneralSecurityException {
    JSONObject body = call.json();
    String target = body.optString("targetPackageName");
    if (target.isEmpty() || body.optString("senderPackageName").isEmpty()) {
      return Backend.Reply.error(400, "targetPackageName and senderPackageName are required");
    }
    String query = "id=" + target + "&senderPackageName=" + body.optString("senderPackageName")
        + "&appClientId=" + body.optString("appClientId") + "&detailStyle="
        + body.optString("detailStyle");
    return new JSONObject().put("deeplink",
        "mimarket://details?" + query + "&sign=" + Backend.hmacHex(MARKET_KEY, query));
  }

  /** Whether the app may ask for a review on that channel from now on. */
  public void setAdvanced(String channel, boolean advanced) {
    synchronized (Backend.class) {
      if (advanced) {
        advancedChannels.add(channel);
      } else {
        advancedChannels.remove(channel);
      }
    }
  }
}
