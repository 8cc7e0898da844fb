/*
 * Sends a null message on one of two fixed channel names through the messenger given to the
 * constructor, then calls the caller's callback with null once the channel's reply callback fires,
 * without reading the reply.
 */
package app.pigeon;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

public class AppStatusFlutter {
    public final BinaryMessenger binaryMessenger;

    public AppStatusFlutter(BinaryMessenger argBinaryMessenger) {
        this.binaryMessenger = argBinaryMessenger;
    }

    public interface AppStatusReply {
        void reply(Object vo);
    }

    public static MessageCodec<Object> getCodec() {
        return new StandardMessageCodec();
    }

    public void appDidBecomeActive(AppStatusReply callback) {
        // Each call builds a new channel with a new StandardMessageCodec; getCodec holds no shared
        // instance.
        new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.AppStatusFlutter.appDidBecomeActive", getCodec()).send(null, obj -> {
            callback.reply(null);
        });
    }

    public void appDidEnterBackground(AppStatusReply callback) {
        new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.AppStatusFlutter.appDidEnterBackground", getCodec()).send(null, obj -> {
            callback.reply(null);
        });
    }
}
