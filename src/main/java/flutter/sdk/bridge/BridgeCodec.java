package flutter.sdk.bridge;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import io.flutter.plugin.common.StandardMessageCodec;

/**
 * Adds no behaviour: both overrides below hand their arguments straight to the superclass.
 */
public class BridgeCodec extends StandardMessageCodec {
  public static final BridgeCodec INSTANCE = new BridgeCodec();

    @Override
    public Object readValueOfType(byte type, ByteBuffer buffer) {
      return super.readValueOfType(type, buffer);
    }

    @Override
    public void writeValue(ByteArrayOutputStream stream, Object value) {
      super.writeValue(stream, value);
    }
}
