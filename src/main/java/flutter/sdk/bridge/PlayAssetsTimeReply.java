/*
 * Finishes a map-style call with no value. Success records "result" as null and failure records
 * the ErrorMaps error map under "error".
 */
package flutter.sdk.bridge;

import androidx.annotation.NonNull;

import java.util.Map;

import io.flutter.plugin.common.BasicMessageChannel;

public class PlayAssetsTimeReply implements ErrorMaps.Reply<Void> {
    public final Map map;
    public final BasicMessageChannel.Reply<Object> reply;

    public PlayAssetsTimeReply(Map wrapped, BasicMessageChannel.Reply<Object> reply) {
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
        // Ignores its argument and stores null as the result.
        map.put("result", null);
        reply.reply(map);
    }
}
