/*
 * Completes a map-style channel call that yields a Long. On success the value is stored under
 * "result" in the shared reply map. On failure the map from ErrorMaps.toErrorMap is stored under
 * "error". Either way that same map is then sent.
 */
package flutter.sdk.bridge;

import androidx.annotation.NonNull;

import java.util.Map;

import io.flutter.plugin.common.BasicMessageChannel;

public class AudioDurationReply implements ErrorMaps.Reply<Long> {
    public final Map map;
    public final BasicMessageChannel.Reply<Object> reply;

    public AudioDurationReply(Map wrapped, BasicMessageChannel.Reply<Object> reply) {
        map = wrapped;
        this.reply = reply;
    }

    @Override
    public void onSuccess(@NonNull Long result) {
        sendResult(result);
    }

    @Override
    public void onError(@NonNull Throwable error) {
        map.put("error", ErrorMaps.toErrorMap(error));
        reply.reply(map);
    }

    public void sendResult(@NonNull Long result) {
        map.put("result", result);
        reply.reply(map);
    }
}
