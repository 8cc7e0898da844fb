package flutter.sdk.bridge;

import androidx.annotation.NonNull;

import java.util.Map;

import ji.b_2;

/**
 * Per-message callback. Both outcomes write into the handler's map and then pass it to reply.a.
 */
public class PlayAssetsReply implements ErrorMaps.Reply<Void> {
    public final Map map;
    public final b_2.e_2 reply;

    public PlayAssetsReply(Map wrapped, b_2.e_2 reply) {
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
        // The value is always null for a Void call; the presence of "result" marks success.
        map.put("result", null);
        reply.a(map);
    }
}
