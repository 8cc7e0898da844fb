// Stand-in for the app's backend server (not here): its base endpoints, with their state.
package backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App sessions, client info, the home popup notices and their reports, closing an account with
 * a captcha ticket.
 */
public final class CoreRoutes {
  private final Map<String, JSONObject> sessions = new LinkedHashMap<>();
  private final Map<String, JSONObject> clients = new LinkedHashMap<>();
  private final List<JSONObject> popups = new ArrayList<>();
  private final Map<String, List<Integer>> popupReports = new LinkedHashMap<>();
  private final Set<String> closedAccounts = new HashSet<>();
  private final Set<String> tickets = new HashSet<>();

  CoreRoutes() {
    reset();
  }

  void register(Backend backend) {
    backend.route("POST", "/base/client/session", this::session);
    backend.route("POST", "/base/client", this::client);
    backend.route("GET", "/base/popups", call -> nextPopup());
    backend.route("POST", "/base/popups/report", this::reportPopup);
    backend.route("POST", "/user/close/account", this::closeAccount);
  }

  void reset() {
    sessions.clear();
    clients.clear();
    popups.clear();
    popupReports.clear();
    closedAccounts.clear();
    tickets.clear();
    try {
      addPopup("notice-1", "A new version of the lessons is out", "Later", "See it", "",
          "app://lessons/new");
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Starts a session (no sessionId given) or ends the one given. */
  private Object session(Backend.Call call) throws JSONException {
    JSONObject body = call.json();
    if (!body.has("startTime")) {
      return Backend.Reply.error(400, "startTime is required");
    }
    if (!body.has("sessionId")) {
      String sessionId = UUID.randomUUID().toString();
      sessions.put(sessionId, body.put("sessionId", sessionId));
      return new JSONObject().put("sessionId", sessionId);
    }
    JSONObject session = sessions.get(body.getString("sessionId"));
    if (session == null) {
      return Backend.Reply.error(404, "no such session");
    }
    session.put("endTime", body.get("endTime"));
    return new JSONObject().put("sessionId", session.getString("sessionId"));
  }

  private Object client(Backend.Call call) throws JSONException {
    JSONObject body = call.json();
    clients.put(body.getString("deviceId"), body);
    return null;
  }

  /** The first popup that has not been reported yet; {} when there is none. */
  private Object nextPopup() {
    for (JSONObject popup : popups) {
      if (!popupReports.containsKey(popup.optString("id"))) {
        return popup;
      }
    }
    return new JSONObject();
  }

  private Object reportPopup(Backend.Call call) throws JSONException {
    JSONObject body = call.json();
    String id = body.getString("id");
    boolean known = false;
    for (JSONObject popup : popups) {
      known |= popup.optString("id").equals(id);
    }
    if (!known) {
      return Backend.Reply.error(404, "no such popup");
    }
    popupReports.computeIfAbsent(id, key -> new ArrayList<>()).add(body.getInt("action"));
    return null;
  }

  /** Closes the caller's account, given a captcha ticket; a closed account's login is invalid. */
  private Object closeAccount(Backend.Call call) throws JSONException {
    String token = call.token();
    if (token.isEmpty() || closedAccounts.contains(token)) {
      return Backend.Reply.invalidLogin("not logged in");
    }
    if (!tickets.remove(call.json().optString("ticket"))) {
      return Backend.Reply.error(403, "invalid captcha ticket");
    }
    closedAccounts.add(token);
    return null;
  }

  public void addPopup(String id, String content, String left, String right,
      String leftUrl, String rightUrl) throws JSONException {
    synchronized (Backend.class) {
      popups.add(new JSONObject().put("id", id).put("content", content).put("left", left)
          .put("right", right).put("leftUrl", leftUrl).put("rightUrl", rightUrl));
    }
  }

  /** A ticket a passed captcha gives, good for one use. */
  public String issueTicket() {
    synchronized (Backend.class) {
      String ticket = UUID.randomUUID().toString();
      tickets.add(ticket);
      return ticket;
    }
  }

  public List<JSONObject> sessions() {
    synchronized (Backend.class) {
      return new ArrayList<>(sessions.values());
    }
  }

  public JSONObject client(String deviceId) {
    synchronized (Backend.class) {
      return clients.get(deviceId);
    }
  }

  public List<Integer> popupReports(String id) {
    synchronized (Backend.class) {
      List<Integer> reports = popupReports.get(id);
      return reports == null ? new ArrayList<>() : new ArrayList<>(reports);
    }
  }

  public boolean isClosed(String token) {
    synchronized (Backend.class) {
      return closedAccounts.contains(token);
    }
  }
}
