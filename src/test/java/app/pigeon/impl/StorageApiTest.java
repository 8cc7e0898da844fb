/*
 * Drives BaseValueApi through Dart. Typed values saved under keys are read back, with the call's
 * default answered for a missing key. The saved token must be the same one AppConfig hands out,
 * and app settings come from the build's configuration. A call that lacks an argument answers an
 * error list instead of a value, and language types map to language tags.
 */
package app.pigeon.impl;

import static app.pigeon.impl.Calls.BASE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.AppConfig;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Dart;

@RunWith(RobolectricTestRunner.class)
public class StorageApiTest {
  private static final String API = BASE + "BaseValueApi.";
  private Dart dart;

  @Before
  public void startApp() {
    dart = Dart.start();
  }

  @Test
  public void savesAndReadsValuesOfEachType() {
    dart.call(API + "saveString [\"greeting\", \"hello\"]");
    dart.call(API + "saveBool [\"sound\", true]");
    dart.call(API + "saveInt [\"lessons\", 12]");
    // 5000000000 is above the int maximum of 2147483647, so saveInt must keep it as a long.
    // Reading back the exact number shows it was not truncated.
    dart.call(API + "saveInt [\"millis\", 5000000000]");
    dart.call(API + "saveDouble [\"tempo\", 1.25]");
    assertEquals("[\"hello\"]", dart.call(API + "getString [\"greeting\", \"\"]"));
    assertEquals("[true]", dart.call(API + "getBool [\"sound\", false]"));
    assertEquals("[12]", dart.call(API + "getInt [\"lessons\", 0]"));
    assertEquals("[5000000000]", dart.call(API + "getInt [\"millis\", 0]"));
    assertEquals("[1.25]", dart.call(API + "getDouble [\"tempo\", 1.0]"));
    // "missing" was never saved, so the default "none" from the call comes back.
    assertEquals("[\"none\"]", dart.call(API + "getString [\"missing\", \"none\"]"));
  }

  @Test
  public void savedTokenIsTheOneRequestsCarry() {
    assertEquals("[null]", dart.call(API + "saveToken [\"token-1\"]"));
    assertEquals("[\"token-1\"]", dart.call(API + "getToken null"));
    assertEquals("token-1", AppConfig.getToken());
  }

  @Test
  public void answersTheAppsSettings() {
    assertEquals("[\"app\"]", dart.call(API + "getAppName null"));
    assertEquals("[\"com.dorrerix.app\"]", dart.call(API + "getAppPackage null"));
    assertEquals("[\"android\"]", dart.call(API + "getChannel null"));
    assertEquals("[\"1.0.0\"]", dart.call(API + "getVersion null"));
    assertEquals("[1]", dart.call(API + "getDevicesType null"));
    assertEquals("[false]", dart.call(API + "isDebug null"));
    assertEquals("[false]", dart.call(API + "isHostDebug null"));
    // The push token is put straight into AppConfig under "key_push_token", and getPushToken must
    // read it from there.
    AppConfig.INSTANCE.putValue("key_push_token", "push-1");
    assertEquals("[\"push-1\"]", dart.call(API + "getPushToken null"));
  }

  @Test
  public void malformedCallIsAnErrorReply() {
    String reply = dart.call(API + "saveString [\"greeting\"]");
    // With only one argument, reading the second one throws. The reply list then starts with the
    // exception's full class name and holds its simple name as a separate string.
    assertTrue(reply, reply.startsWith("[\"java.lang.IndexOutOfBoundsException"));
    assertTrue(reply, reply.contains("\"IndexOutOfBoundsException\""));
  }

  @Test
  public void languageTypeSetsTheLanguageTag() {
    dart.call(API + "setLanguageType [1]");
    assertEquals("en-US", AppConfig.getLanguage());
    // Type 1 gives "en-US" and type 0 gives "zh-CN". Switching back shows each call overwrites the
    // previous tag.
    dart.call(API + "setLanguageType [0]");
    assertEquals("zh-CN", AppConfig.getLanguage());
  }
}
