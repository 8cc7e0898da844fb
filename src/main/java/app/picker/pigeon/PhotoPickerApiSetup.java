package app.picker.pigeon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

/** Generated class from Pigeon that registers the handlers for PhotoPickerHostApi messages sent from Flutter.*/
public final class PhotoPickerApiSetup {
  /** The codec used by PhotoPickerHostApi. */
  public static MessageCodec<Object> getCodec() {
    return PhotoPickerMessages.PhotoPickerHostApiCodec.INSTANCE;
  }

  /** Sets up an instance of `PhotoPickerHostApi` to handle messages through the `binaryMessenger`. */
  public static void setUp(BinaryMessenger binaryMessenger, PhotoPickerMessages.PhotoPickerHostApi api) {
    BasicMessageChannel<Object> channel = new BasicMessageChannel<>(
        binaryMessenger, "dev.flutter.pigeon.PhotoPickerHostApi.pickGalleryAndroid", getCodec());
    if (api != null) {
      channel.setMessageHandler(
          (message, reply) -> {
            try {
              ArrayList<Object> args = (ArrayList<Object>) message;
              String reasonArg = (String) args.get(0);
              if (reasonArg == null) {
                throw new NullPointerException("reasonArg unexpectedly null.");
              }
              api.pickGalleryAndroid(reasonArg, result -> reply.reply(wrapResult(result)));
            } catch (Error | RuntimeException exception) {
              reply.reply(wrapError(exception));
            }
          });
    } else {
      channel.setMessageHandler(null);
    }
    channel = new BasicMessageChannel<>(
        binaryMessenger, "dev.flutter.pigeon.PhotoPickerHostApi.pickCameraAndroid", getCodec());
    if (api != null) {
      channel.setMessageHandler(
          (message, reply) -> {
            try {
              ArrayList<Object> args = (ArrayList<Object>) message;
              String reasonArg = (String) args.get(0);
              if (reasonArg == null) {
                throw new NullPointerException("reasonArg unexpectedly null.");
              }
              api.pickCameraAndroid(reasonArg, result -> reply.reply(wrapResult(result)));
            } catch (Error | RuntimeException exception) {
              reply.reply(wrapError(exception));
            }
          });
    } else {
      channel.setMessageHandler(null);
    }
    channel = new BasicMessageChannel<>(
        binaryMessenger, "dev.flutter.pigeon.PhotoPickerHostApi.pickImageBytes", getCodec());
    if (api != null) {
      channel.setMessageHandler(
          (message, reply) -> {
            try {
              api.pickImageBytes(result -> reply.reply(wrapResult(result)));
            } catch (Error | RuntimeException exception) {
              reply.reply(wrapError(exception));
            }
          });
    } else {
      channel.setMessageHandler(null);
    }
  }

  private static Map<String, Object> wrapResult(Object result) {
    Map<String, Object> wrapped = new HashMap<>();
    wrapped.put("result", result);
    return wrapped;
  }

  private static Map<String, Object> wrapError(Throwable exception) {
    Map<String, Object> wrapped = new HashMap<>();
    wrapped.put("error", PhotoPickerMessages.wrapError(exception));
    return wrapped;
  }
}
