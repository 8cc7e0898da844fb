package app.messages;

import static flutter.sdk.bridge.ErrorLists.answer;
import static flutter.sdk.bridge.ErrorLists.setUpChannel;

import androidx.annotation.NonNull;

import flutter.sdk.bridge.BridgeCodec;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

import java.util.ArrayList;

/**
 * The app store checks (whether a review may be asked for, per store channel), on the channels
 * "dev.flutter.pigeon.flutter_sdk_base.StoreHost.<method>". Each reply is a list: [result], or
 * the error list of ErrorLists.toErrorList.
 */
public class StorePigeon {

  /** Gives Flutter the result of a call that answers later. */
  public interface StoreReply<T> {
    void reply(T result);
  }

  public interface StoreHost {
    /** Asks the server whether this version may ask for a review; replies once it has answered. */
    void checkAndroid(StoreReply<Boolean> reply);

    @NonNull
    Boolean isNotificationEnabled();

    @NonNull
    Boolean isUsbDebugOn();

    @NonNull
    Boolean isDeveloperOptionsOn();

    @NonNull
    Boolean isVpnActive();

    @NonNull
    Boolean isMockLocation();

    @NonNull
    Boolean isYingYongBao();

    static MessageCodec<Object> getCodec() {
      return BridgeCodec.INSTANCE;
    }

    /** Sets up an instance of `StoreHost` to handle messages through the `binaryMessenger`. */
    static void setUp(BinaryMessenger binaryMessenger, StoreHost api) {
      String prefix = "dev.flutter.pigeon.flutter_sdk_base.StoreHost.";
      MessageCodec<Object> codec = getCodec();
      setUpChannel(binaryMessenger, prefix + "checkAndroid", codec, api == null ? null : (message, reply) ->
          api.checkAndroid(result -> {
            ArrayList<Object> wrapped = new ArrayList<>();
            wrapped.add(result);
            reply.reply(wrapped);
          }));
      setUpChannel(binaryMessenger, prefix + "isNotificationEnabled", codec, api == null ? null : answer(args -> api.isNotificationEnabled()));
      setUpChannel(binaryMessenger, prefix + "isUsbDebugOn", codec, api == null ? null : answer(args -> api.isUsbDebugOn()));
      setUpChannel(binaryMessenger, prefix + "isDeveloperOptionsOn", codec, api == null ? null : answer(args -> api.isDeveloperOptionsOn()));
      setUpChannel(binaryMessenger, prefix + "isVpnActive", codec, api == null ? null : answer(args -> api.isVpnActive()));
      setUpChannel(binaryMessenger, prefix + "isMockLocation", codec, api == null ? null : answer(args -> api.isMockLocation()));
      setUpChannel(binaryMessenger, prefix + "isYingYongBao", codec, api == null ? null : answer(args -> api.isYingYongBao()));
    }
  }
}
