// Stand-in for the Flutter engine (a host program that is not here): io.flutter's
// BasicMessageChannel, only the members the app calls.
package io.flutter.plugin.common;

import android.util.Log;
import java.nio.ByteBuffer;

/** A named channel for messages of type T, both ways, through a codec. */
public final class BasicMessageChannel<T> {
  private static final String TAG = "BasicMessageChannel#";
  private final BinaryMessenger messenger;
  private final String name;
  private final MessageCodec<T> codec;

  public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
    this.messenger = messenger;
    this.name = name;
    this.codec = codec;
  }

  public void send(T message) {
    send(message, null);
  }

  public void send(T message, final Reply<T> callback) {
    messenger.send(name, codec.encodeMessage(message),
        callback == null ? null : reply -> callback.reply(codec.decodeMessage(reply)));
  }

  public void setMessageHandler(final MessageHandler<T> handler) {
    messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
      try {
        handler.onMessage(codec.decodeMessage(message),
            value -> reply.reply(codec.encodeMessage(value)));
      } catch (RuntimeException e) {
        Log.e(TAG + name, "Failed to handle message", e);
        reply.reply(null);
      }
    });
  }

  public interface MessageHandler<T> {
    void onMessage(T message, Reply<T> reply);
  }

  public interface Reply<T> {
    void reply(T reply);
  }
}
