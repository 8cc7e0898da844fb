package flutter.sdk.bridge;

import androidx.annotation.NonNull;

import java.util.Map;

import ji.b_2;

/**
 * Per-message callback for playAssetsTime. Success and error both fill the same map, then call
 * reply.a.
 */
public class PlayAssetsTimeReply implements ErrorMaps.Reply<Void> {
    public final Map map;
    public final b_2.e_2 reply;

    public PlayAssetsTimeReply(Map wrapped, b_2.e_2 reply) {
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
        reply.a(map);
    }

    public void sendResult(@NonNull Void result) {
        // A null "result" means the timed playback call succeeded; a Void argument carries no
        // value.
        map.put("result", null);
        reply.a(map);
    }
}
