/*
 * Finishes a no-value map-style call by filling the shared map with "result" or "error" and
 * sending it.
 */
package flutter.sdk.bridge;

import androidx.annotation.NonNull;

import java.util.Map;

import io.flutter.plugin.common.BasicMessageChannel;

public class PlayTimeReply implements ErrorMaps.Reply<Void> {
    public final Map map;
    public final BasicMessageChannel.Reply<Object> reply;

    public PlayTimeReply(Map wrapped, BasicMessageChannel.Reply<Object> reply) {
        map = wrapped;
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
        // Its argument is not read; the stored result is always null.
        map.put("result", null);
        reply.reply(map);
    }
}
