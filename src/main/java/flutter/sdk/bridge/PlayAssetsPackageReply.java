package flutter.sdk.bridge;

import androidx.annotation.NonNull;

import java.util.Map;

import ji.b_2;

/**
 * Holds one message's map and reply. Both outcomes write into that map before passing it on.
 */
public class PlayAssetsPackageReply implements ErrorMaps.Reply<Void> {
    public final Map map;
    public final b_2.e_2 reply;

    public PlayAssetsPackageReply(Map wrapped, b_2.e_2 reply) {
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
        // A Void call stores a null value, so only the "result" key tells the reply it succeeded.
        map.put("result", null);
        reply.a(map);
    }
}
