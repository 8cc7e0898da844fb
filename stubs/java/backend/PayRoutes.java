// Stand-in for the app's backend server (not here): goods orders paid through WeChat and the
// signature of WeChat's QR login, with their state. An order is paid only by a test's own call
// (markPaid).
package backend;

import app.util.digest.Md5UtilsKt;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST /goods/order/preorder makes an order of goods (orderNo); POST /goods/order prepays it for
 * a channel, "wxpay" (paid in the WeChat app with the signed parameters) or "wxpay_native" (paid
 * by scanning codeUrl); GET /goods/order/{no}/status says whether it is paid. GET
 * /login/wx/qrcode/signature signs a QR login with the server's WeChat ticket.
 */
public final class PayRoutes {
  /** The app's WeChat app id (the manifest's wechatAppId) and the server's secrets. */
  static final String APP_ID = "wechat-app-id";
  private static final String PARTNER_ID = "wechat-partner";
  private static final String PAY_KEY = "wechat-pay-key";
  private static final String SDK_TICKET = "wechat-sdk-ticket";

  private final Map<String, Order> orders = new LinkedHashMap<>();
  private final List<String> signatures = new ArrayList<>();

  /** One order: its goods, amount, the channel it was prepaid for and whether it is paid. */
  public static final class Order {
    public final String orderNo;
    public final String goodsId;
    public final int amount;
    public String payChannel;
    public String prepayId;
    boolean paid;

    Order(String orderNo, String goodsId, int amount) {
      this.orderNo = orderNo;
      this.goodsId = goodsId;
      this.amount = amount;
    }
  }

  void register(Backend backend) {
    backend.route("POST", "/goods/order/preorder", this::preorder);
    backend.route("POST", "/goods/order", this::order);
    backend.route("GET", "/goods/order/{no}/status", this::status);
    backend.route("GET", "/login/wx/qrcode/signature", call -> signature());
  }

  void reset() {
    orders.clear();
    signatures.clear();
  }

  /** The orders made so far, oldest first. */
  public List<Order> orders() {
    synchronized (Backend.class) {
      return new ArrayList<>(orders.values());
    }
  }

  /** The signatures of QR logins handed out so far. */
  public List<String> signatures() {
    synchronized (Backend.class) {
      return new ArrayList<>(signatures);
    }
  }

  /** The payer has paid the order. */
  public void markPaid(String orderNo) {
    synchronized (Backend.class) {
      orders.get(orderNo).paid = true;
    }
  }

  private Object preorder(Backend.Call call) throws JSONException {
    JSONObject body = call.json();
    String goodsId = body.optString("goodsId");
    int amount = body.optInt("amount", 1);
    if (goodsId.isEmpty() || amount < 1) {
      return Backend.Reply.error(400, "goodsId and an amount of at least 1 are required");
    }
    String orderNo = "NO" + System.currentTimeMillis() + orders.size();
    orders.put(orderNo, new Order(orderNo, goodsId, amount));
    return new JSONObject().put("orderNo", orderNo);
  }

  private Object order(Backend.Call call) throws JSONException {
    JSONObject body = call.json();
    Order order = orders.get(body.optString("orderNo"));
    String channel = body.optString("payChannel");
    if (order == null) {
      return Backend.Reply.error(404, "no such order");
    }
    if (order.paid) {
      return Backend.Reply.error(409, "the order is paid");
    }
    if (!channel.equals("wxpay") && !channel.equals("wxpay_native")) {
      return Backend.Reply.error(400, "unknown payChannel: " + channel);
    }
    order.payChannel = channel;
    order.prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
    Map<String, String> params = new TreeMap<>();
    params.put("appid", APP_ID);
    params.put("partnerid", PARTNER_ID);
    params.put("prepayid", order.prepayId);
    params.put("package", "Sign=WXPay");
    params.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
    params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
    StringBuilder signed = new StringBuilder();
    params.forEach((k, v) -> signed.append(k).append('=').append(v).append('&'));
    String codeUrl = channel.equals("wxpay_native")
        ? "weixin://wxpay/bizpayurl?pr=" + order.prepayId : "";
    return new JSONObject().put("appId", APP_ID).put("partnerId", PARTNER_ID)
        .put("prepayId", order.prepayId).put("packageValue", params.get("package"))
        .put("nonceStr", params.get("noncestr")).put("timeStamp", params.get("timestamp"))
        .put("sign", hex("MD5", signed + "key=" + PAY_KEY).toUpperCase())
        .put("codeUrl", codeUrl);
  }

  private Object status(Backend.Call call) throws JSONException {
    Order order = orders.get(call.path("no"));
    if (order == null) {
      return Backend.Reply.error(404, "no such order");
    }
    return new JSONObject().put("isPaid", order.paid);
  }

  private Object signature() throws JSONException {
    String nonceStr = UUID.randomUUID().toString().replace("-", "");
    String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
    String signature = hex("SHA-1", "appid=" + APP_ID + "&noncestr=" + nonceStr
        + "&sdk_ticket=" + SDK_TICKET + "&timestamp=" + timestamp);
    signatures.add(signature);
    return new JSONObject().put("nonceStr", nonceStr).put("timestamp", timestamp)
        .put("signature", signature);
  }

  private static String hex(String algorithm, String text) {
    try {
      byte[] digest = MessageDigest.getInstance(algorithm)
          .digest(text.getBytes(StandardCharsets.UTF_8));
      return Md5UtilsKt.toHex(digest);
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
