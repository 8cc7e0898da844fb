// Stand-in for the app's backend server (not here): the security service's captcha, with its
// state. Requests are signed and challenges encrypted with the app's secret, as the app's native
// library (stubs/native/security.c) does.
package backend;

import app.secret.SigningKeys;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST /captcha/init (scene, timestamp, params?, sign) answers by the scene's check: type 0 gives
 * a ticket at once; type 1 a challenge (rawContent, encrypted) that the app decrypts and sends to
 * POST /captcha/verify for the ticket; type 4 the address of a captcha page (rawContent), which
 * gives the ticket once the user passes it. A ticket (CoreRoutes.issueTicket) is good for one use.
 */
public final class SecurityRoutes {
  /** No check: the ticket at once. */
  public static final int NO_CHECK = 0;
  /** A challenge the app answers. */
  public static final int CHALLENGE = 1;
  /** A captcha page the user passes. */
  public static final int WEB_PAGE = 4;

  private final CoreRoutes core;
  private final Map<String, Integer> checks = new HashMap<>();
  private final Map<String, String> challenges = new HashMap<>();
  private final List<String> pages = new ArrayList<>();
  private final SecureRandom random = new SecureRandom();

  SecurityRoutes(CoreRoutes core) {
    this.core = core;
  }

  void register(Backend backend) {
    backend.route("POST", "/captcha/init", this::init);
    backend.route("POST", "/captcha/verify", this::verify);
  }

  void reset() {
    checks.clear();
    challenges.clear();
    pages.clear();
  }

  private Object init(Backend.Call call) throws JSONException, GeneralSecurityException {
    JSONObject body = call.json();
    String scene = body.optString("scene");
    if (scene.isEmpty() || !body.has("timestamp")) {
      return Backend.Reply.error(400, "scene and timestamp are required");
    }
    if (!sign(body).equals(body.optString("sign"))) {
      return Backend.Reply.error(403, "bad sign");
    }
    int type = checks.getOrDefault(scene, NO_CHECK);
    JSONObject reply = new JSONObject().put("type", type);
    if (type == NO_CHECK) {
      return reply.put("ticket", core.issueTicket());
    }
    String captchaId = UUID.randomUUID().toString();
    reply.put("captchaId", captchaId);
    if (type == CHALLENGE) {
      String answer = String.valueOf(100000 + random.nextInt(900000));
      challenges.put(captchaId, answer);
      return reply.put("rawContent", Backend.encrypt(secret(), answer));
    }
    pages.add(captchaId);
    return reply.put("rawContent", "https://captcha.xixitime.com/verify?captchaId=" + captchaId);
  }

  private Object verify(Backend.Call call) throws JSONException {
    JSONObject body = call.json();
    String answer = challenges.get(body.optString("captchaId"));
    if (answer == null || !answer.equals(body.optString("recognizeContent"))) {
      return new JSONObject().put("success", false).put("retry", answer != null).put("ticket", "");
    }
    challenges.remove(body.optString("captchaId"));
    return new JSONObject().put("success", true).put("retry", false).put("ticket", core.issueTicket());
  }

  /** HMAC-SHA256 (hex) with the app's secret of the pairs but "sign", sorted, as "k=v&k=v". */
  private static String sign(JSONObject body) throws JSONException, GeneralSecurityException {
    List<String> pairs = new ArrayList<>();
    for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
      String key = keys.next();
      if (!key.equals("sign")) {
        pairs.add(key + "=" + body.get(key));
      }
    }
    pairs.sort(null);
    return Backend.hmacHex(secret(), String.join("&", pairs));
  }

  static byte[] secret() {
    return SigningKeys.INSTANCE.getSigningKey().getBytes(StandardCharsets.UTF_8);
  }

  /** Which check a scene gets from now on (NO_CHECK, CHALLENGE or WEB_PAGE). */
  public void setCheck(String scene, int type) {
    synchronized (Backend.class) {
      checks.put(scene, type);
    }
  }

  /** The user passes the captcha page of captchaId: the ticket the page hands to the app. */
  public String passPage(String captchaId) {
    synchronized (Backend.class) {
      if (!pages.remove(captchaId)) {
        throw new IllegalArgumentException("no captcha page " + captchaId);
      }
      return core.issueTicket();
    }
  }
}
