/*
 * Calls DeviceInfoApi through Dart and checks each reply against Robolectric's Build values. The
 * SDK level must match, and the device record's first field must join the device name and the SDK
 * level with an underscore. The record must end with a positive number, and isSupported must
 * answer false.
 */
package app.pigeon.impl;

import static app.pigeon.impl.Calls.BASE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Dart;

@RunWith(RobolectricTestRunner.class)
public class DeviceApiTest {
  private static final String API = BASE + "DeviceInfoApi.";

  @Test
  public void describesTheDevice() {
    Dart dart = Dart.start();
    assertEquals("[" + Build.VERSION.SDK_INT + "]", dart.call(API + "getSdkVersion null"));
    String info = dart.call(API + "getDeviceInfo null");
    assertTrue(info, info.matches("\\[\\{\"#128\":\\[\"" + Build.DEVICE + "_" + Build.VERSION.SDK_INT
        + "\",\"" + Build.MODEL + "\",\"" + Build.BRAND + "\",[1-9][0-9]*]}]"));
    assertEquals("[false]", dart.call(API + "isSupported null"));
  }
}
