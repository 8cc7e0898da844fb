package flutter.sdk.bridge;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Native to Flutter: a link for Flutter to open (a push target, an ad's link), on the channel
 * "dev.flutter.pigeon.flutter_sdk_base.StorageApi.sendUri".
 */
public class PushLinkerMessages {

  /** Dart's answer; a message Dart does not listen for is answered with null. */
  public interface Reply<T> {
    void reply(T reply);
  }

  public static class StorageApi {
    private final BinaryMessenger binaryMessenger;

    public StorageApi(BinaryMessenger argBinaryMessenger) {
      this.binaryMessenger = argBinaryMessenger;
    }

    public void sendUri(String uriArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.flutter_sdk_base.StorageApi.sendUri", BridgeCodec.INSTANCE);
      channel.send(new ArrayList<Object>(Collections.singletonList(uriArg)), channelReply -> callback.reply(null));
    }
  }
}
