package flutter.sdk.bridge;

import androidx.annotation.NonNull;

import java.util.Map;

import ji.b_2;

/**
 * Callback for one play message. Whichever outcome arrives fills the handler's map and passes it
 * on.
 */
public class PlayReply implements ErrorMaps.Reply<Void> {
    public final Map map;
    public final b_2.e_2 reply;

    public PlayReply(Map wrapped, b_2.e_2 reply) {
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
        reply.a(map);
    }

    public void sendResult(@NonNull Void result) {
        // Void results are always null, so the "result" key alone marks success here.
        map.put("result", null);
        reply.a(map);
    }
}
