/*
 * Tests the WebView plugin's host side through the Dart harness. Cookies set from Dart must land
 * in the platform CookieManager. The URL-override call must open non-web schemes in another app
 * and leave https to the WebView.
 */
package app.wechat.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Dart;

@RunWith(RobolectricTestRunner.class)
public class WebViewPluginTest {
  private static final String API = "dev.flutter.pigeon.WebViewApi.";
  private Dart dart;

  @Before
  public void startApp() {
    dart = Dart.start();
  }

  @Test
  public void setsCookiesForTheDomain() {
    assertEquals("{\"result\":null}",
        dart.call(API + "setCookies [\"https://a.example\", [\"k=v\", \"t=1\"]]"));
    assertEquals("k=v; t=1", CookieManager.getInstance().getCookie("https://a.example"));
  }

  @Test
  public void opensOtherSchemesInTheirAppWithoutGrantFlags() {
    assertEquals("{\"result\":true}", dart.call(API
        + "shouldOverrideUrlLoadingByApp [\"intent://pay#Intent;scheme=wallet;launchFlags=0x10000003;end\"]"));
    Intent started = shadowOf(dart.activity()).getNextStartedActivity();
    assertEquals("wallet://pay", started.getDataString());
    assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
  }

  @Test
  public void leavesWebUrlsToTheWebView() {
    assertEquals("{\"result\":false}",
        dart.call(API + "shouldOverrideUrlLoadingByApp [\"https://a.example/page\"]"));
    assertNull(shadowOf(dart.activity()).getNextStartedActivity());
  }

  @Test
  public void missingArgumentIsAnErrorReply() {
    // A null where a cookie list is required comes back as an error reply naming
    // NullPointerException.
    assertTrue(dart.call(API + "setCookies [\"https://a.example\", null]")
        .contains("\"code\":\"NullPointerException\""));
  }
}
