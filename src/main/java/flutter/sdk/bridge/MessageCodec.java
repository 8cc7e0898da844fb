package flutter.sdk.bridge;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import ji.n_2;

/**
 * Adds no behaviour: both overrides below hand their arguments straight to the superclass.
 */
public class MessageCodec extends n_2 {
  public static final MessageCodec INSTANCE = new MessageCodec();

    @Override
    public Object g(byte type, ByteBuffer buffer) {
      return super.g(type, buffer);
    }

    @Override
    public void p(ByteArrayOutputStream stream, Object value) {
      super.p(stream, value);
    }
}
