package app.messages;

import static flutter.sdk.bridge.ErrorLists.answer;
import static flutter.sdk.bridge.ErrorLists.setUpChannel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import flutter.sdk.bridge.BridgeCodec;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

/**
 * Native toasts and the loading dialog, shown for Flutter, on the channels
 * "dev.flutter.pigeon.flutter_sdk_base.ToastHostApi.<method>". Each reply is a list: [null], or
 * the error list of ErrorLists.toErrorList.
 */
public class ToastMessages {

  public interface ToastHostApi {
    void showNativeMessage(@NonNull String message);

    /** A toast shown long for two seconds or more, short otherwise (or with no duration). */
    void displayMessage(@NonNull String message, @Nullable Double durationInSeconds);

    void showLoading();

    void hideLoading();

    static MessageCodec<Object> getCodec() {
      return BridgeCodec.INSTANCE;
    }

    /** Sets up an instance of `ToastHostApi` to handle messages through the `binaryMessenger`. */
    static void setUp(BinaryMessenger binaryMessenger, ToastHostApi api) {
      String prefix = "dev.flutter.pigeon.flutter_sdk_base.ToastHostApi.";
      MessageCodec<Object> codec = getCodec();
      setUpChannel(binaryMessenger, prefix + "showNativeMessage", codec, api == null ? null : answer(args -> {
        api.showNativeMessage((String) args.get(0));
        return null;
      }));
      setUpChannel(binaryMessenger, prefix + "displayMessage", codec, api == null ? null : answer(args -> {
        Number duration = (Number) args.get(1);
        api.displayMessage((String) args.get(0), duration == null ? null : duration.doubleValue());
        return null;
      }));
      setUpChannel(binaryMessenger, prefix + "showLoading", codec, api == null ? null : answer(args -> {
        api.showLoading();
        return null;
      }));
      setUpChannel(binaryMessenger, prefix + "hideLoading", codec, api == null ? null : answer(args -> {
        api.hideLoading();
        return null;
      }));
    }
  }
}
