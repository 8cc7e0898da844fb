/*
 * Checks StoreHost against the store settings served by Backend. A test sets the app's channel in
 * AppConfig, lets Backend mark channels as advanced, and calls checkAndroid before the channel
 * queries. Each query then answers true only for its own channel when the server marks it.
 */
package app.pigeon.impl;

import static app.pigeon.impl.Calls.BASE;
import static org.junit.Assert.assertEquals;

import app.AppConfig;
import backend.Backend;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Dart;

@RunWith(RobolectricTestRunner.class)
public class StorePigeonImplTest {
  private static final String API = BASE + "StoreHost.";
  private Dart dart;

  @Before
  public void startApp() {
    dart = Dart.start();
  }

  @Test
  public void reviewIsAskedForOnlyWhereTheServerAllowsIt() {
    AppConfig.INSTANCE.putValue("key_channel", "yingyongbao");
    // checkAndroid answers true even before the server marks the channel, yet the channel's query
    // stays false. It turns true only after setAdvanced and a fresh checkAndroid.
    assertEquals("[true]", dart.call(API + "checkAndroid null"));
    assertEquals("[false]", dart.call(API + "isYingYongBao null"));
    Backend.start().store().setAdvanced("yingyongbao", true);
    assertEquals("[true]", dart.call(API + "checkAndroid null"));
    assertEquals("[true]", dart.call(API + "isYingYongBao null"));
  }

  @Test
  public void eachQueryChecksOneStoreChannel() {
    AppConfig.INSTANCE.putValue("key_channel", "xiaomi");
    Backend.start().store().setAdvanced("xiaomi", true);
    // Its reply is not checked; the call comes first so the queries answer from the settings the
    // server now holds.
    dart.call(API + "checkAndroid null");
    // the queries stand for the channels huawei, xiaomi, oppo, vivo, bubugao, yingyongbao
    assertEquals("[false]", dart.call(API + "isNotificationEnabled null"));
    // Only the second query, which matches the channel marked above, answers true.
    assertEquals("[true]", dart.call(API + "isUsbDebugOn null"));
    assertEquals("[false]", dart.call(API + "isDeveloperOptionsOn null"));
    assertEquals("[false]", dart.call(API + "isVpnActive null"));
    assertEquals("[false]", dart.call(API + "isMockLocation null"));
    assertEquals("[false]", dart.call(API + "isYingYongBao null"));
  }
}
