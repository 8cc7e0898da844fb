/*
 * Starts the Dart harness and checks that the flutter_sdk_ad channel answers getPlatformVersion
 * with the Android release as a JSON string.
 */
package start;

import static org.junit.Assert.assertEquals;

import android.os.Build;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
  @Test
  public void startedAppAnswersPlatformVersion() {
    Dart dart = Dart.start();
    assertEquals("\"Android " + Build.VERSION.RELEASE + "\"",
        dart.call("flutter_sdk_ad getPlatformVersion"));
  }
}
