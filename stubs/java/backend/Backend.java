// Stand-in for the app's backend server (not here): a small HTTP server on this machine with real
// state, serving the endpoints the app calls (each area's routes in a *Routes class). start()
// runs it and sets the "backend.url" setting, which points the app's hosts at it.
package backend;

import app.util.digest.Md5UtilsKt;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONException;
import org.json.JSONObject;

/** The server: routes by method and path, a JSON reply with the value under "data". */
public final class Backend {
  private static final SecureRandom RANDOM = new SecureRandom();
  private static Backend instance;
  private final HttpServer server;
  private final List<Route> routes = new ArrayList<>();
  private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
  final CoreRoutes core = new CoreRoutes();
  final UploadRoutes upload = new UploadRoutes();
  final PayRoutes pay = new PayRoutes();
  final SecurityRoutes security = new SecurityRoutes(core);
  final StoreRoutes store = new StoreRoutes();
  final AdRoutes ads = new AdRoutes();
  final LoginRoutes login = new LoginRoutes();

  /** Answers one request. */
  public interface Handler {
    Object handle(Call call) throws Exception;
  }

  private Backend() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", this::serve);
    server.start();
    core.register(this);
    upload.register(this);
    pay.register(this);
    security.register(this);
    store.register(this);
    ads.register(this);
    login.register(this);
  }

  /** Runs the server (once per process) and points the app at it. */
  public static synchronized Backend start() {
    if (instance == null) {
      try {
        instance = new Backend();
      } catch (IOException e) {
        throw new IllegalStateException("The backend stand-in could not start", e);
      }
    }
    System.setProperty("backend.url", instance.url());
    return instance;
  }

  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  /** Forgets all state, as a freshly installed server. */
  public void reset() {
    synchronized (Backend.class) {
      requests.clear();
      core.reset();
      upload.reset();
      pay.reset();
      security.reset();
      store.reset();
      ads.reset();
      login.reset();
    }
  }

  /** "METHOD /path" of each request received so far. */
  public List<String> requests() {
    synchronized (requests) {
      return new ArrayList<>(requests);
    }
  }

  public CoreRoutes core() {
    return core;
  }

  public UploadRoutes upload() {
    return upload;
  }

  public PayRoutes pay() {
    return pay;
  }

  public SecurityRoutes security() {
    return security;
  }

  public StoreRoutes store() {
    return store;
  }

  public AdRoutes ads() {
    return ads;
  }

  public LoginRoutes login() {
    return login;
  }

  /** A path like "/goods/order/{no}/status" binds {no} to that segment of the request. */
  void route(String method, String path, Handler handler) {
    routes.add(new Route(method, path.split("/"), handler));
  }

  private void serve(HttpExchange exchange) throws IOException {
    String method = exchange.getRequestMethod();
    String path = exchange.getRequestURI().getPath();
    requests.add(method + " " + path);
    int status = 200;
    String body;
    byte[] bytes = null;
    try {
      Call call = null;
      Route found = null;
      String[] segments = path.split("/");
      for (Route route : routes) {
        Map<String, String> bound = route.match(method, segments);
        if (bound != null) {
          found = route;
          call = new Call(exchange, bound);
          break;
        }
      }
      if (found == null) {
        status = 404;
        body = error(404, "no such endpoint: " + method + " " + path).toString();
      } else {
        Object reply;
        synchronized (Backend.class) {
          reply = found.handler.handle(call);
        }
        if (reply instanceof byte[]) {
          bytes = (byte[]) reply;
          body = "";
        } else if (reply instanceof Reply) {
          status = ((Reply) reply).status;
          body = ((Reply) reply).body;
        } else {
          body = new JSONObject().put("data", reply == null ? JSONObject.NULL : reply).toString();
        }
      }
    } catch (Exception e) {
      status = 500;
      body = "server error: " + e;
    }
    exchange.getResponseHeaders().set("Content-Type",
        bytes != null ? "application/octet-stream" : "application/json; charset=utf-8");
    if (bytes == null) {
      bytes = body.getBytes(StandardCharsets.UTF_8);
    }
    exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  /** The error envelope: {"error": {"code", "message", "data": {"invalidType"}}}. */
  static JSONObject error(int code, String message) {
    try {
      return new JSONObject().put("error", new JSONObject().put("code", code).put("message", message));
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  /** A reply that is not a plain data envelope. */
  static final class Reply {
    final int status;
    final String body;

    Reply(int status, String body) {
      this.status = status;
      this.body = body;
    }

    static Reply error(int code, String message) {
      return new Reply(200, Backend.error(code, message).toString());
    }

    /** A 401 whose invalidType 1 says the login is no longer valid. */
    static Reply invalidLogin(String message) throws JSONException {
      JSONObject envelope = Backend.error(401, message);
      envelope.getJSONObject("error").put("data", new JSONObject().put("invalidType", 1));
      return new Reply(200, envelope.toString());
    }
  }

  /** One request: its headers, query, JSON body and the path's bound segments. */
  public static final class Call {
    private final HttpExchange exchange;
    private final Map<String, String> bound;
    private final Map<String, String> query = new HashMap<>();
    private final byte[] body;

    Call(HttpExchange exchange, Map<String, String> bound) throws IOException {
      this.exchange = exchange;
      this.bound = bound;
      String raw = exchange.getRequestURI().getRawQuery();
      if (raw != null) {
        for (String pair : raw.split("&")) {
          String[] kv = pair.split("=", 2);
          query.put(URLDecoder.decode(kv[0], "UTF-8"),
              kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
      }
      try (InputStream in = exchange.getRequestBody()) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
          out.write(buffer, 0, n);
        }
        body = out.toByteArray();
      }
    }

    public String header(String name) {
      String value = exchange.getRequestHeaders().getFirst(name);
      return value == null ? "" : value;
    }

    public String query(String name) {
      String value = query.get(name);
      return value == null ? "" : value;
    }

    public String path(String name) {
      return bound.get(name);
    }

    public byte[] body() {
      return body;
    }

    public JSONObject json() throws JSONException {
      String text = new String(body, StandardCharsets.UTF_8);
      return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    public String token() {
      return header("qz-token");
    }
  }

  private static final class Route {
    final String method;
    final String[] segments;
    final Handler handler;

    Route(String method, String[] segments, Handler handler) {
      this.method = method;
      this.segments = segments;
      this.handler = handler;
    }

    Map<String, String> match(String requestMethod, String[] requestSegments) {
      if (!method.equals(requestMethod) || segments.length != requestSegments.length) {
        return null;
      }
      Map<String, String> bound = new HashMap<>();
      for (int i = 0; i < segments.length; i++) {
        if (segments[i].startsWith("{") && segments[i].endsWith("}")) {
          bound.put(segments[i].substring(1, segments[i].length() - 1), requestSegments[i]);
        } else if (!segments[i].equals(requestSegments[i])) {
          return null;
        }
      }
      return bound;
    }
  }

  /** HMAC-SHA256 of text with key, in hex. */
  static String hmacHex(byte[] key, String text) throws GeneralSecurityException {
    Mac mac = Mac.getInstance("HmacSHA256");
    mac.init(new SecretKeySpec(key, "HmacSHA256"));
    return Md5UtilsKt.toHex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
  }

  /** AES-256-CBC with the SHA-256 of secret as key, a random IV before the ciphertext, base64. */
  static String encrypt(byte[] secret, String text) throws GeneralSecurityException {
    byte[] iv = new byte[16];
    RANDOM.nextBytes(iv);
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    cipher.init(Cipher.ENCRYPT_MODE,
        new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(secret), "AES"),
        new IvParameterSpec(iv));
    byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
    byte[] out = new byte[16 + encrypted.length];
    System.arraycopy(iv, 0, out, 0, 16);
    System.arraycopy(encrypted, 0, out, 16, encrypted.length);
    return Base64.getEncoder().encodeToString(out);
  }
}
