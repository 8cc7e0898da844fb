/*
 * Registers the Android handlers for two calls from Dart, getToken and dismiss. Each has its own
 * named BasicMessageChannel using the LoginConfig-aware codec. Each handler takes the first list
 * element and checks it is non-null. It then calls the matching OneKeyLoginHostApi method and
 * replies with a map holding a null "result" or an "error" map from OneKeyLoginMessages.wrapError.
 * A null api clears both handlers.
 */
package app.login.pigeon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

public final class OneKeyLoginApiSetup {
  public static MessageCodec<Object> getCodec() {
    return OneKeyLoginMessages.OneKeyLoginHostCodec.INSTANCE;
  }

  public static void setUp(BinaryMessenger binaryMessenger, OneKeyLoginMessages.OneKeyLoginHostApi api) {
    {
      // The channel name must match the Dart side exactly, or getToken messages never reach this
      // handler.
      BasicMessageChannel channel  =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.OneKeyLoginApi.getToken",
              getCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> {
              Map<String, Object> wrapped = new HashMap<>();
              try {
                ArrayList<Object> args = (ArrayList<Object>) message;
                OneKeyLoginMessages.LoginConfig configArg = (OneKeyLoginMessages.LoginConfig) args.get(0);
                // A null first argument becomes a NullPointerException, so it takes the same error
                // reply path as a failing call.
                if (configArg == null) {
                  throw new NullPointerException("configArg unexpectedly null.");
                }
                api.getToken(configArg);
                wrapped.put("result", null);
              }
              catch (Error | RuntimeException exception) {
                // Only unchecked throwables are caught, and getToken returns nothing, so a call
                // that does not throw replies with "result" set to null.
                wrapped.put("error", OneKeyLoginMessages.wrapError(exception));
              }
              reply.reply(wrapped);
            });
      } else {
        // With no api, the handler is removed and the channel stops answering getToken.
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel channel  =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.OneKeyLoginApi.dismiss",
              getCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> {
              Map<String, Object> wrapped = new HashMap<>();
              try {
                ArrayList<Object> args = (ArrayList<Object>) message;
                Boolean animationArg = (Boolean) args.get(0);
                if (animationArg == null) {
                  throw new NullPointerException("animationArg unexpectedly null.");
                }
                api.dismiss(animationArg);
                wrapped.put("result", null);
              }
              catch (Error | RuntimeException exception) {
                wrapped.put("error", OneKeyLoginMessages.wrapError(exception));
              }
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
  }
}
