// Stand-in for the Flutter engine (a host program that is not here): io.flutter's MessageCodec.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/** Turns messages of type T into bytes and back. */
public interface MessageCodec<T> {
  ByteBuffer encodeMessage(T message);

  T decodeMessage(ByteBuffer message);
}
