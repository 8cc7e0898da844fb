/*
 * Finishes a map-style call with no value by writing "result" or "error" into the shared map and
 * sending it.
 */
package flutter.sdk.bridge;

import androidx.annotation.NonNull;

import java.util.Map;

import io.flutter.plugin.common.BasicMessageChannel;

public class PlayAssetsReply implements ErrorMaps.Reply<Void> {
    public final Map map;
    public final BasicMessageChannel.Reply<Object> reply;

    public PlayAssetsReply(Map wrapped, BasicMessageChannel.Reply<Object> reply) {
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
        // The Void argument is not read; null is always stored.
        map.put("result", null);
        reply.reply(map);
    }
}
