package app.login;

import flutter.sdk.bridge.ErrorMaps;

import android.util.Log;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Dart asks whether the login may go on: "dev.flutter.pigeon.LoginCheckApi.check" (no arguments),
 * answered through the result with a CheckResult (type 128, written as its map). The reply map
 * holds "result" or "error".
 */
public interface LoginCheckApi {
  void check(LoginResult result);

  /** The standard codec plus CheckResult (written only: Dart never sends one). */
  final class Codec extends StandardMessageCodec {
    static final Codec INSTANCE = new Codec();

    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value) {
      if (value instanceof CheckResult) {
        stream.write(128);
        writeValue(stream, ((CheckResult) value).toMap());
      } else {
        super.writeValue(stream, value);
      }
    }
  }

  /** Sets up api to answer on the messenger; a null api clears the handler. */
  static void setUp(BinaryMessenger binaryMessenger, LoginCheckApi api) {
    BasicMessageChannel<Object> channel = new BasicMessageChannel<>(
        binaryMessenger, "dev.flutter.pigeon.LoginCheckApi.check", (MessageCodec<Object>) Codec.INSTANCE);
    if (api == null) {
      channel.setMessageHandler(null);
      return;
    }
    channel.setMessageHandler((message, reply) -> {
      Map<String, Object> wrapped = new HashMap<>();
      LoginResult result = new LoginResult() {
        @Override
        public void success(CheckResult value) {
          wrapped.put("result", value);
          reply.reply(wrapped);
        }

        @Override
        public void error(Throwable error) {
          wrapped.put("error", wrapError(error));
          reply.reply(wrapped);
        }
      };
      try {
        api.check(result);
      } catch (Error | RuntimeException exception) {
        result.error(exception);
      }
    });
  }

  /** The error map of a reply: message, code (the exception's simple name) and details. */
  static Map<String, Object> wrapError(Throwable exception) {
    return ErrorMaps.createErrorMap(exception);
  }
}
