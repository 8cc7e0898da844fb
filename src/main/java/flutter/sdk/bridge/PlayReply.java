/*
 * Sends the shared reply map for a call with no value, holding "result" set to null or "error"
 * holding the error map.
 */
package flutter.sdk.bridge;

import androidx.annotation.NonNull;

import java.util.Map;

import io.flutter.plugin.common.BasicMessageChannel;

public class PlayReply implements ErrorMaps.Reply<Void> {
    public final Map map;
    public final BasicMessageChannel.Reply<Object> reply;

    public PlayReply(Map wrapped, BasicMessageChannel.Reply<Object> reply) {
        this.map = wrapped;
        this.reply = reply;
    }

    @Override
    public void onSuccess(@NonNull Void result) {
        sendResult(result);
    }

    @Override
    public void onError(@NonNull Throwable error) {
        map.put("error", ErrorMaps.toErrorMap(error));
        reply.reply(map);
    }

    public void sendResult(@NonNull Void result) {
        // The argument is unused; null is stored.
        map.put("result", null);
        reply.reply(map);
    }
}
