/*
 * Drives the WeChat plugin end to end under Robolectric. Most tests call pigeon channels through
 * the Dart harness as the Flutter side would. They then check what reached the fake WeChat app
 * (WeChatApp.received()), the fake backend's orders and request log, the started activities, and
 * the messages sent back to Dart. startApp clears the requests the fake WeChat app has received,
 * then starts a fresh harness and backend. Tests that call dart.user.wechat() first take the
 * installed-WeChat path. In the others WeChat counts as absent, so goods payment falls back to the
 * QR payment screen.
 */
package app.wechat.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.wechat.WechatShareHandler;
import app.wechat.qrlogin.QRCodeCallback;
import app.wechat.qrlogin.QRCodeHelper;
import backend.Backend;
import backend.PayRoutes;
import com.dorrerix.app.wxapi.WXEntryActivity;
import com.dorrerix.app.wxapi.WXPayEntryActivity;
import com.dorrerix.wechat.R;
import com.dorrerix.wechat.qrcore.QRCodePayActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import android.widget.ImageView;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.WeChatApp;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import start.Dart;

@RunWith(RobolectricTestRunner.class)
public class WechatLoginPluginTest {
  /**
   * Channel prefixes. A call is written as prefix + method name + a space + the JSON argument
   * list, and messages to Dart are matched the same way with TO_DART.
   */
  private static final String API = "dev.flutter.pigeon.WechatApi.";
  private static final String LOGIN = "dev.flutter.pigeon.WechatLoginAPI.";
  private static final String TO_DART = "dev.flutter.pigeon.WechatLoginFlutterApi.";
  private Dart dart;
  private PayRoutes pay;

  @Before
  public void startApp() {
    // WeChatApp keeps its received requests between tests, so it is reset before the harness
    // starts. Without this, sent.get(0) in one test could be a request left over from an earlier
    // test.
    WeChatApp.reset();
    dart = Dart.start();
    pay = Backend.start().pay();
  }

  @After
  public void stopApp() {
    dart.stop();
  }

  @Test
  public void customerServiceAndMiniProgramOpenInWeChatOnlyWhenInstalled() {
    // Before dart.user.wechat() the app counts as not installed. jumpMini still answers null, but
    // nothing reaches WeChat, as the empty received list shows.
    assertEquals("{\"result\":false}", dart.call(API + "isWXAppInstalled null"));
    assertEquals("{\"result\":null}", dart.call(API + "jumpMini [\"app\", \"gh_1\", \"pages/a\"]"));
    assertTrue(WeChatApp.received().isEmpty());

    dart.user.wechat();
    assertEquals("{\"result\":true}", dart.call(API + "isWXAppInstalled null"));
    dart.call(API + "openCustomServer [\"corp-1\", \"https://work.example/kf\"]");
    assertEquals("{\"result\":null}", dart.call(API + "jumpMini [\"app\", \"gh_1\", \"pages/a\"]"));
    // Requests are recorded in call order: index 0 is the customer-service chat and index 1 is the
    // mini program launch.
    List<BaseReq> sent = WeChatApp.received();
    WXOpenCustomerServiceChat.Req chat = (WXOpenCustomerServiceChat.Req) sent.get(0);
    assertEquals("corp-1 https://work.example/kf", chat.corpId + " " + chat.url);
    WXLaunchMiniProgram.Req mini = (WXLaunchMiniProgram.Req) sent.get(1);
    assertEquals("gh_1 pages/a", mini.userName + " " + mini.path);
  }

  @Test
  public void sharesReachTheChatOrTheTimelineWithThumbnailsWithinLimits() throws IOException {
    dart.user.wechat();
    // png(300) is random noise, which PNG barely compresses. The file is therefore about 300 × 300
    // × 3 = 270 000 bytes, so any thumbnail made from it must be shrunk.
    dart.call(API + "shareImgFriend [" + Dart.write(png(300)) + "]");
    // The thumbnail argument here is null, yet the test below still expects a webpage thumbnail of
    // 1 to 32768 bytes.
    dart.call(API + "shareWebCircle [\"https://a.example\", \"Title\", \"Text\", null]");
    dart.call(API + "shareTextCircle [\"hello\"]");
    // png(600) is about 600 × 600 × 3 = 1 080 000 bytes of noise, far over the 131072-byte (128
    // KB) cap checked below. The card therefore passes only if its thumbnail was reduced.
    dart.call(API + "shareMiniProgramFriend [\"https://a.example\", \"gh_2\", \"pages/b\", "
        + Dart.write(png(600)) + ", \"Card\"]");

    List<BaseReq> sent = WeChatApp.received();
    SendMessageToWX.Req image = (SendMessageToWX.Req) sent.get(0);
    assertEquals(SendMessageToWX.Req.WXSceneSession, image.scene);
    assertTrue(((WXImageObject) image.message.mediaObject).imageData.length > 0);
    SendMessageToWX.Req web = (SendMessageToWX.Req) sent.get(1);
    assertEquals(SendMessageToWX.Req.WXSceneTimeline, web.scene);
    assertEquals("https://a.example", ((WXWebpageObject) web.message.mediaObject).webpageUrl);
    assertEquals("Title Text", web.message.title + " " + web.message.description);
    assertTrue(web.message.thumbData.length > 0 && web.message.thumbData.length <= 32768);
    SendMessageToWX.Req text = (SendMessageToWX.Req) sent.get(2);
    assertEquals("hello", ((WXTextObject) text.message.mediaObject).text);
    assertEquals(SendMessageToWX.Req.WXSceneTimeline, text.scene);
    SendMessageToWX.Req card = (SendMessageToWX.Req) sent.get(3);
    WXMiniProgramObject program = (WXMiniProgramObject) card.message.mediaObject;
    assertEquals("gh_2 pages/b Card", program.userName + " " + program.path + " " + card.message.title);
    assertTrue(card.message.thumbData.length <= 131072);
  }

  @Test
  public void loginByTheWeChatAppSendsItsCodeToDart() {
    dart.user.wechat();
    // wechatGetCodeByApp sends a SendAuth request at once. The code comes back separately, through
    // WXEntryActivity, as the steps below show.
    dart.call(LOGIN + "wechatGetCodeByApp null");
    assertEquals("snsapi_userinfo", ((SendAuth.Req) WeChatApp.received().get(0)).scope);

    SendAuth.Resp resp = new SendAuth.Resp();
    resp.code = "code-1";
    // Starting WXEntryActivity with the intent from WeChatApp.answer delivers resp to the plugin.
    // The assertion below shows code-1 arriving at Dart as wechatGetCodeSuccess.
    Robolectric.buildActivity(WXEntryActivity.class, WeChatApp.answer(dart.activity(), resp)).setup();
    assertTrue(dart.messages().contains(TO_DART + "wechatGetCodeSuccess [\"code-1\"]"));
  }

  @Test
  public void loginByQrCodeShowsTheSignedCodeThenSendsTheScannedCode() throws Exception {
    // No dart.user.wechat() here: the QR flow runs without the app and reports the QR image to
    // Dart when it is ready.
    dart.call(LOGIN + "wechatGetCodeByQR null");
    String shown = dart.awaitMessage(TO_DART + "wechatQRGetImageSuccess ");
    // The text after the first space is a JSON list, and its first element decodes to the PNG
    // bytes of the QR image.
    byte[] image = (byte[]) ((List<?>) Dart.read(shown.substring(shown.indexOf(' ') + 1))).get(0);
    // The QR content must end with the first signature the backend issued, which ties the image to
    // that signature request.
    assertTrue(readQr(image).endsWith("&signature=" + pay.signatures().get(0)));

    // confirmQrLogin plays the user scanning and confirming, and the code it returns must be the
    // one sent to Dart.
    String code = WeChatApp.confirmQrLogin();
    assertEquals(TO_DART + "wechatGetCodeSuccess [\"" + code + "\"]",
        dart.awaitMessage(TO_DART + "wechatGetCodeSuccess"));
  }

  @Test
  public void afterAConfigChangeTheNewActivityIsFollowedAndAQrLoginUnderWayGoesOn() {
    dart.call(LOGIN + "wechatGetCodeByQR null");
    dart.awaitMessage(TO_DART + "wechatQRGetImageSuccess ");
    // Simulates a configuration change. The engine detaches from the current activity and attaches
    // to a fresh FragmentActivity, which is only created, not started, so that its start below can
    // be observed.
    ActivityControlSurface surface =
        ((FlutterActivity) dart.activity()).getFlutterEngine().getActivityControlSurface();
    surface.detachFromActivityForConfigChanges();
    ActivityController<FragmentActivity> next = Robolectric.buildActivity(FragmentActivity.class).create();
    surface.attachToActivity(next.get(), next.get().getLifecycle());

    // payGoods is sent without WeChat installed, so the QR payment screen is launched. The reply
    // is not awaited because the payment is never completed here.
    dart.send(API + "payGoods [\"goods-5\", 1.0, false]");
    dart.until(() -> shadowOf(dart.activity()).peekNextStartedActivity() != null);
    // The new activity comes to the front: the QR payment's status is checked at once.
    next.start();
    dart.idle(300);
    assertTrue(statusChecks(pay.orders().get(0).orderNo) >= 1);
    // stopCheck ends the payment polling before the login half. The QR login started before the
    // change must still finish through the reattached plugin.
    dart.call(API + "stopCheck null");
    String code = WeChatApp.confirmQrLogin();
    dart.awaitMessage(TO_DART + "wechatGetCodeSuccess [\"" + code + "\"]");
  }

  @Test
  public void aFailedQrSignatureRequestReachesTheCallback() throws IOException {
    List<String> errors = new ArrayList<>();
    QRCodeHelper helper = new QRCodeHelper();
    // The callback only collects errors. Images are ignored because the signature request is
    // expected to fail before one is made.
    helper.setCallBack(new QRCodeCallback() {
      @Override public void onQrcodeImage(byte[] image) { }
      @Override public void onError(String message) { errors.add(message); }
    });
    // Binding to port 0 picks a free port, and closing the socket at once leaves that port with no
    // listener. backend.url then points where the connection is refused.
    try (ServerSocket closed = new ServerSocket(0)) {
      System.setProperty("backend.url", "http://127.0.0.1:" + closed.getLocalPort());
    }
    try {
      helper.start();
      // Passes once onError has been called with any message.
      dart.until(() -> !errors.isEmpty());
    } finally {
      // Restarting the backend sits in finally, so it runs even when the wait fails.
      Backend.start();
    }
  }

  @Test
  public void theOlderShareHandlerAnswersJumpMiniWithoutAnActivity() {
    List<Void> replies = new ArrayList<>();
    // Called with no activity attached, the handler must still answer exactly once; replies::add
    // records that answer.
    new WechatShareHandler().jumpMini("app", "gh_1", "pages/a", replies::add);
    assertEquals(1, replies.size());
  }

  @Test
  public void withoutWeChatGoodsArePaidOnTheQrScreenWhichPollsUntilPaid() {
    // No WeChat here, so payGoods creates a wxpay_native order and opens QRCodePayActivity. send
    // returns at once with a pending reply.
    Dart.Pending reply = dart.send(API + "payGoods [\"goods-1\", 9.9, false]");
    dart.until(() -> pay.orders().size() == 1
        && "wxpay_native".equals(pay.orders().get(0).payChannel));
    // Robolectric records started activities without launching them. The intent is therefore taken
    // from the shadow and the screen is built by hand.
    dart.until(() -> shadowOf(dart.activity()).peekNextStartedActivity() != null);
    Intent shown = shadowOf(dart.activity()).getNextStartedActivity();
    ActivityController<QRCodePayActivity> screen =
        Robolectric.buildActivity(QRCodePayActivity.class, shown).setup();
    // The amount 9.9 is shown with two decimals after the ¥ sign, giving ¥9.90.
    assertEquals("¥9.90", ((TextView) screen.get().findViewById(R.id.tvPrice)).getText().toString());
    assertTrue(((ImageView) screen.get().findViewById(R.id.ivQRCode)).getDrawable() != null);

    String orderNo = pay.orders().get(0).orderNo;
    // Polling has started. A further 100 ms without payment must leave the reply unresolved.
    dart.until(() -> statusChecks(orderNo) >= 1);
    dart.idle(100);
    assertFalse(reply.done());
    // Once the backend reports the order paid, the reply resolves to true and the QR screen is
    // finishing.
    pay.markPaid(orderNo);
    assertEquals("{\"result\":true}", reply.get());
    assertTrue(screen.get().isFinishing());
    screen.destroy();
  }

  @Test
  public void withWeChatGoodsArePaidInTheWeChatAppWhichAnswersTheResult() {
    // With WeChat installed, the order uses the wxpay channel and its prepayId goes to WeChat in a
    // PayReq. No QR screen is started.
    dart.user.wechat();
    Dart.Pending reply =
        dart.send(API + "payGoodsWithUrl [\"goods-2\", 1.0, false, \"https://shop.example/goods\"]");
    dart.until(() -> !WeChatApp.received().isEmpty());
    PayRoutes.Order order = pay.orders().get(0);
    PayReq req = (PayReq) WeChatApp.received().get(0);
    assertEquals("wxpay " + order.prepayId, order.payChannel + " " + req.prepayId);
    assertNull(shadowOf(dart.activity()).getNextStartedActivity());

    PayResp resp = new PayResp();
    // A user cancel returned through WXPayEntryActivity resolves the pending payment to false.
    resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
    Robolectric.buildActivity(WXPayEntryActivity.class, WeChatApp.answer(dart.activity(), resp)).setup();
    assertEquals("{\"result\":false}", reply.get());
  }

  @Test
  public void payByQrPollsEvenWithWeChatUntilStopCheck() throws Exception {
    dart.user.wechat();
    // preorder creates the order directly on the backend, so payOrderByQR receives an order number
    // that already exists.
    String orderNo = preorder("goods-3");
    Dart.Pending reply = dart.send(API + "payOrderByQR [\"" + orderNo + "\", 5.0, false, \"\"]");
    dart.until(() -> statusChecks(orderNo) >= 1);
    // Even with WeChat installed, paying by QR switches the order to wxpay_native.
    assertEquals("wxpay_native", pay.orders().get(0).payChannel);

    dart.call(API + "stopCheck null");
    int checks = statusChecks(orderNo);
    // An unchanged count after 3.5 s shows the polling stopped. The reply stays pending, so
    // stopCheck does not answer it.
    dart.idle(3500);
    assertEquals(checks, statusChecks(orderNo));
    assertFalse(reply.done());
  }

  @Test
  public void miniProgramPayOpensTheOrderOfTheTruncatedAmount() {
    dart.user.wechat();
    dart.call(API + "payMini [\"app\", \"goods-4\", 2.9]");
    dart.until(() -> !WeChatApp.received().isEmpty());
    PayRoutes.Order order = pay.orders().get(0);
    // 2.9 becomes an order amount of 2: the fraction is dropped, not rounded up to 3.
    assertEquals(2, order.amount);
    WXLaunchMiniProgram.Req mini = (WXLaunchMiniProgram.Req) WeChatApp.received().get(0);
    // The mini program opens the order-info page, with the new order number as a query parameter.
    assertEquals("paySystem/orderInfo/index?orderNo=" + order.orderNo, mini.path);
  }

  /**
   * Counts the status requests for one order in the backend's request log. The polling tests
   * compare this count over time.
   */
  private int statusChecks(String orderNo) {
    return (int) Backend.start().requests().stream()
        .filter(r -> r.equals("GET /goods/order/" + orderNo + "/status")).count();
  }

  /**
   * Posts {"goodsId": ...} to the preorder route of the running backend and returns data.orderNo
   * from the JSON answer. A 4xx or 5xx response makes getInputStream throw, which fails the
   * calling test.
   */
  private static String preorder(String goodsId) throws Exception {
    HttpURLConnection connection = (HttpURLConnection)
        new URL(Backend.start().url() + "/goods/order/preorder").openConnection();
    connection.setRequestMethod("POST");
    connection.setDoOutput(true);
    try (OutputStream out = connection.getOutputStream()) {
      out.write(("{\"goodsId\": \"" + goodsId + "\"}").getBytes(StandardCharsets.UTF_8));
    }
    String body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    return new JSONObject(body).getJSONObject("data").getString("orderNo");
  }

  /**
   * Builds a size × size PNG of random pixels. Seeding Random with size gives the same bytes for
   * each size on every run. The noise keeps PNG from compressing the image, so the file stays at
   * roughly 3 bytes per pixel.
   */
  private static byte[] png(int size) throws IOException {
    BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
    java.util.Random noise = new java.util.Random(size);
    for (int y = 0; y < size; y++) {
      for (int x = 0; x < size; x++) {
        image.setRGB(x, y, noise.nextInt());
      }
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(image, "png", out);
    return out.toByteArray();
  }

  /**
   * Reads the PNG back and decodes the QR code in it with ZXing, returning its text. decode throws
   * if no QR code is found, which fails the test.
   */
  private static String readQr(byte[] png) throws Exception {
    BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
    int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
        new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
  }
}
