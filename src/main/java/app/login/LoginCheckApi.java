package app.login;

import flutter.sdk.bridge.ErrorLists;
import flutter.sdk.bridge.ErrorMaps;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;
import java.io.ByteArrayOutputStream;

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
    ErrorLists.setUpChannel(binaryMessenger, "dev.flutter.pigeon.LoginCheckApi.check",
        (MessageCodec<Object>) Codec.INSTANCE,
        api == null ? null : ErrorMaps.answerMap((args, reply) -> api.check(new LoginResult() {
          @Override
          public void success(CheckResult value) {
            reply.onSuccess(value);
          }

          @Override
          public void error(Throwable error) {
            reply.onError(error);
          }
        })));
  }
}
