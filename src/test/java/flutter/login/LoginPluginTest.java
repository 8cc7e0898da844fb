/*
 * Tests the one-key login plugin against a fake carrier SDK and backend. getToken with the page
 * style in GET_TOKEN opens a dialog page, and taps, back and dismiss on that page are checked
 * against the messages sent to Dart. dart.user.sim gives the carrier a phone number. sdkAnswer
 * decodes the SDK reply carried in a message, and awaitPage waits until the page dialog is
 * showing.
 */
package flutter.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import backend.Backend;
import com.dorrerix.flutter.sdk.flutter_sdk_login.R;
import com.mobile.auth.gatewayauth.Carrier;
import java.nio.charset.StandardCharsets;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import start.Dart;

@RunWith(RobolectricTestRunner.class)
public class LoginPluginTest {
  private static final String API = "dev.flutter.pigeon.OneKeyLoginApi.";
  private static final String TO_DART = "dev.flutter.pigeon.OneKeyLoginFlutterApi.";
  /**
   * The page style sent with getToken. Its title, app name and icon are what the first test reads
   * back from the dialog.
   */
  private static final String GET_TOKEN = API + "getToken [{\"#128\": {"
      + "\"appIcon\": \"assets/image/login/app_icon.png\", \"userAgreementUrl\": \"https://a.example/u\","
      + " \"privacyUrl\": \"https://a.example/p\", \"showCloseBtn\": true, \"appName\": \"App\","
      + " \"checkOnImage\": \"assets/image/login/check_on.png\","
      + " \"checkOffImage\": \"assets/image/login/check_off.png\", \"changePhoneText\": \"Other\","
      + " \"changePhoneImage\": \"assets/image/login/switch.png\", \"loginBtnTitle\": \"Log in\","
      + " \"netCloseImage\": \"\", \"closImage\": \"assets/image/login/close.png\","
      + " \"navBackImage\": \"\", \"pageBgImage\": null, \"pageBgColor\": 4294967295,"
      + " \"maskColor\": 0, \"appNameTextColor\": 4280361249, \"protocolTextLightColor\": 4288256409,"
      + " \"protocolTextDarkColor\": 4280391411, \"loginBtnBgColor\": 4280391411,"
      + " \"loginBtnTextColor\": 4294967295, \"textfieldBgColor\": 0,"
      + " \"textfieldPlaceholderTextColor\": 0, \"textfieldTextColor\": 0, \"isLandspace\": false,"
      + " \"topTitle\": \"Welcome\"}}]";
  private Dart dart;

  @Before
  public void startApp() {
    // Carrier is reset before the harness starts and again in stopApp, so each test begins from
    // the same carrier state.
    Carrier.reset();
    dart = Dart.start();
  }

  @After
  public void stopApp() {
    dart.stop();
    Carrier.reset();
  }

  @Test
  public void theCarriersTokenReachesDartOnceThePrivacyBoxIsTicked() throws Exception {
    dart.user.sim("13800138000");
    assertEquals("{\"result\":null}", dart.call(GET_TOKEN));
    Dialog page = awaitPage();
    View root = page.getWindow().getDecorView();
    assertEquals("Welcome", ((TextView) root.findViewById(R.id.tvTitle)).getText().toString());
    assertEquals("App", ((TextView) root.findViewById(R.id.tvAppName)).getText().toString());
    assertNotNull(((ImageView) root.findViewById(R.id.ivAppIcon)).getDrawable());
    assertNotNull(root.findViewWithTag("login_button"));
    // The button's rounded background is filled: a shape with a hole in it has no outline.
    Drawable fill = root.findViewWithTag("login_button").getBackground();
    fill.setBounds(0, 0, 300, 150);
    Outline outline = new Outline();
    fill.getOutline(outline);
    assertFalse(outline.isEmpty());

    // With the privacy box unticked, a tap on the button changes nothing visible: the page stays
    // open and no onSuccess is sent.
    dart.user.tap("login_button");
    dart.idle(100);
    assertTrue(page.isShowing());
    assertFalse(dart.messages().stream().anyMatch(m -> m.startsWith(TO_DART + "onSuccess")));

    dart.user.tap("checkbox");
    dart.user.tap("login_button");
    // Once ticked, the tap yields onSuccess with code 600000 and a carrier- token, then
    // loginControllerPresentSuccess, and the page closes. The backend's key request, checked last,
    // was made during this flow.
    JSONObject ret = sdkAnswer(dart.awaitMessage(TO_DART + "onSuccess "));
    assertEquals("600000", ret.getString("code"));
    assertTrue(ret.getString("token").startsWith("carrier-"));
    dart.awaitMessage(TO_DART + "loginControllerPresentSuccess");
    assertFalse(page.isShowing());
    assertTrue(Backend.start().requests().contains("GET /login/onekey/key"));
  }

  @Test
  public void withoutSimOrKeyTheSdksFailureReachesDartAndNoPageOpens() throws Exception {
    dart.call(GET_TOKEN);
    assertEquals("600007", sdkAnswer(dart.awaitMessage(TO_DART + "onError ")).getString("code"));

    dart.user.sim("13800138000");
    // With a SIM present but the backend key cleared, the second attempt also fails. The test
    // waits for a second onError and reads the latest one, because the first is still in the log.
    Backend.start().login().setKey("");
    dart.call(GET_TOKEN);
    dart.until(() -> dart.messages().stream()
        .filter(m -> m.startsWith(TO_DART + "onError ")).count() == 2);
    String second = dart.messages().stream()
        .filter(m -> m.startsWith(TO_DART + "onError ")).reduce((a, b) -> b).get();
    assertEquals("600017", sdkAnswer(second).getString("code"));
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Neither failure may leave a page showing; a null dialog means no page opened at all.
    assertTrue(dialog == null || !dialog.isShowing());
  }

  @Test
  public void switchCloseAndBackReachDartAndClosePage() {
    dart.user.sim("13800138000");
    // Each row pairs the control to tap (null meaning the back key) with the Dart message it must
    // produce. Each row opens a fresh page.
    String[][] steps = {{"linSwitch", "changeNumber"}, {"ivBack", "loginControllerPresentSuccess"},
        {null, "clickBack"}};
    for (String[] step : steps) {
      dart.call(GET_TOKEN);
      Dialog page = awaitPage();
      if (step[0] == null) {
        dart.user.back();
      } else {
        dart.user.tap(step[0]);
      }
      dart.awaitMessage(TO_DART + step[1]);
      assertFalse(step[1], page.isShowing());
    }
  }

  @Test
  public void dismissFromDartClosesThePage() {
    dart.user.sim("13800138000");
    dart.call(GET_TOKEN);
    Dialog page = awaitPage();
    assertEquals("{\"result\":null}", dart.call(API + "dismiss [true]"));
    assertFalse(page.isShowing());
    dart.idle(200);
    // Closing from Dart sends nothing back: no message of any kind reaches the login Flutter
    // channel within 200 ms.
    assertFalse(dart.messages().stream().anyMatch(m -> m.startsWith(TO_DART)));
  }

  @Test
  public void loginCheckLetsTheLoginGoOn() {
    assertEquals("{\"result\":{\"#128\":{\"value\":\"\"}}}",
        dart.call("dev.flutter.pigeon.LoginCheckApi.check null"));
  }

  /** The SDK's answer that a message to Dart carries (its JSON in Base64). */
  private static JSONObject sdkAnswer(String message) throws Exception {
    // The text after the first space is a JSON array. Its first string is Base64 without line
    // wraps, and it decodes to UTF-8 JSON.
    String base64 = new JSONArray(message.substring(message.indexOf(' ') + 1)).getString(0);
    return new JSONObject(new String(Base64.decode(base64, Base64.NO_WRAP), StandardCharsets.UTF_8));
  }

  private Dialog awaitPage() {
    dart.until(() -> {
      Dialog dialog = ShadowDialog.getLatestDialog();
      return dialog != null && dialog.isShowing();
    });
    return ShadowDialog.getLatestDialog();
  }
}
