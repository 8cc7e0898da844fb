// Stand-in for the Flutter engine (a host program that is not here): io.flutter's MethodChannel,
// only the members the app calls.
package io.flutter.plugin.common;

import android.util.Log;

/** A named channel of method calls from Dart, answered through a Result. */
public class MethodChannel {
  private static final String TAG = "MethodChannel#";
  private final BinaryMessenger messenger;
  private final String name;
  private final StandardMethodCodec codec;

  public MethodChannel(BinaryMessenger messenger, String name) {
    this.messenger = messenger;
    this.name = name;
    this.codec = StandardMethodCodec.INSTANCE;
  }

  public void setMethodCallHandler(final MethodCallHandler handler) {
    messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
      MethodCall call = codec.decodeMethodCall(message);
      try {
        handler.onMethodCall(call, new Result() {
          @Override
          public void success(Object result) {
            reply.reply(codec.encodeSuccessEnvelope(result));
          }

          @Override
          public void error(String errorCode, String errorMessage, Object errorDetails) {
            reply.reply(codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
          }

          @Override
          public void notImplemented() {
            reply.reply(null);
          }
        });
      } catch (RuntimeException e) {
        Log.e(TAG + name, "Failed to handle method call", e);
        // Puts the stack trace in the details field, whereas Flutter's MethodChannel sends null
        // details and adds the trace as a fourth envelope field.
        reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), Log.getStackTraceString(e)));
      }
    });
  }

  public interface MethodCallHandler {
    void onMethodCall(MethodCall call, Result result);
  }

  public interface Result {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
  }
}
