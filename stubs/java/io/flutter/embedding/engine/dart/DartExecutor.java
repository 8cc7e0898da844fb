// Stand-in for the Flutter engine (a host program that is not here): io.flutter's DartExecutor as
// the engine's BinaryMessenger, in-process. Handlers set on a channel receive what Dart sends on it
// (handleMessageFromDart, the Dart side's entry); what the app sends goes to the Dart side's
// receiver, and with none set Dart answers null, as Dart does for a channel it does not listen on.
package io.flutter.embedding.engine.dart;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import io.flutter.plugin.common.BinaryMessenger;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The messenger between the app's channels and Dart. */
public class DartExecutor implements BinaryMessenger {
  private static final String TAG = "DartExecutor";
  private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
  private final Handler platformThread = new Handler(Looper.getMainLooper());
  private volatile DartReceiver dartReceiver;

  /** The Dart side: gets each message the app sends, with the reply to give. */
  public interface DartReceiver {
    void onMessage(String channel, ByteBuffer message, BinaryReply reply);
  }

  public void setDartReceiver(DartReceiver receiver) {
    dartReceiver = receiver;
  }

  @Override
  public void send(String channel, ByteBuffer message) {
    send(channel, message, null);
  }

  /** A message to Dart; Dart's reply reaches the callback on the platform (main) thread. */
  @Override
  public void send(String channel, ByteBuffer message, BinaryReply callback) {
    BinaryReply reply = answer -> {
      if (callback != null) {
        ByteBuffer bytes = transfer(answer);
        platformThread.post(() -> callback.reply(bytes));
      }
    };
    DartReceiver receiver = dartReceiver;
    if (receiver != null) {
      receiver.onMessage(channel, transfer(message), reply);
    } else {
      reply.reply(null);
    }
  }

  @Override
  public void setMessageHandler(String channel, BinaryMessageHandler handler) {
    if (handler == null) {
      handlers.remove(channel);
    } else {
      handlers.put(channel, handler);
    }
  }

  /** A message from Dart, handed to the handler set on its channel (null reply if none). */
  public void handleMessageFromDart(String channel, ByteBuffer message, BinaryReply reply) {
    BinaryMessageHandler handler = handlers.get(channel);
    if (handler == null) {
      Log.w(TAG, "No registered handler for message on channel " + channel);
      reply.reply(null);
      return;
    }
    try {
      handler.onMessage(transfer(message), answer -> reply.reply(transfer(answer)));
    } catch (Exception e) {
      Log.e(TAG, "Uncaught exception in binary message listener", e);
      reply.reply(null);
    }
  }

  /**
   * The bytes written so far (up to the position, as the engine sends them), in a new buffer
   * that the receiver reads from its start.
   */
  private static ByteBuffer transfer(ByteBuffer buffer) {
    if (buffer == null) {
      return null;
    }
    ByteBuffer source = buffer.duplicate();
    source.flip();
    ByteBuffer copy = ByteBuffer.allocateDirect(source.remaining());
    copy.put(source);
    copy.flip();
    return copy;
  }
}
