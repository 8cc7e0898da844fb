/*
 * Checks how the generated Pigeon host API decodes channel messages. A proxy implementation
 * records each call's arguments by method name, and the test sends raw messages to see which enum
 * values and config objects arrive. Device types travel as numbers: 1 arrives as USB, 2 as
 * BLUE_TOOTH and 3 as VIRTUAL_KEYBOARD.
 */
package app.pigeon;

import static org.junit.Assert.assertEquals;

import app.pigeon.Messages.DeviceType;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Dart;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
  private static final String HOST = "dev.flutter.pigeon.flutter_sdk_practice.AdaptRoomControllerHost.";

  @Test
  public void midiCallsGetTheirConfigsAndDeviceTypes() {
    Dart dart = Dart.start();
    Map<String, Object[]> calls = new HashMap<>();
    // Every call just stores its arguments under the method name, so each call answers success.
    Messages.HostApi.setUp(dart.messenger, (Messages.HostApi) Proxy.newProxyInstance(
        Messages.HostApi.class.getClassLoader(), new Class<?>[] {Messages.HostApi.class},
        (proxy, method, args) -> calls.put(method.getName(), args)));

    assertEquals("[null]", dart.call(HOST + "startMidiIO [[{\"#129\": [1, null]}], [{\"#130\": [2, 0]}]]"));
    // The second argument is the list of input configs. Its [2, 0] entry decodes to BLUE_TOOTH
    // with mode ON.
    Messages.ReceiveConfig input = ((List<Messages.ReceiveConfig>) calls.get("startMidiIO")[1]).get(0);
    assertEquals(DeviceType.BLUE_TOOTH, input.deviceType);
    assertEquals(Messages.ReceiveMode.ON, input.mode);
    assertEquals("[null]", dart.call(HOST + "stopMidiIO [[1, 2]]"));
    assertEquals(List.of(DeviceType.USB, DeviceType.BLUE_TOOTH), calls.get("stopMidiIO")[0]);
    assertEquals("[null]", dart.call(HOST + "setReceiveMidiDeviceType [[3]]"));
    assertEquals(List.of(DeviceType.VIRTUAL_KEYBOARD), calls.get("setReceiveMidiDeviceType")[0]);
  }
}
