/*
 * Finishes a map-style call that returns no value. Success stores "result" as null and failure
 * stores "error" from ErrorMaps.toErrorMap, in the same shared map.
 */
package flutter.sdk.bridge;

import androidx.annotation.NonNull;

import java.util.Map;

import io.flutter.plugin.common.BasicMessageChannel;

public class PlayAssetsPackageReply implements ErrorMaps.Reply<Void> {
    public final Map map;
    public final BasicMessageChannel.Reply<Object> reply;

    public PlayAssetsPackageReply(Map wrapped, BasicMessageChannel.Reply<Object> reply) {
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
        // The argument is ignored; the stored result is null regardless.
        map.put("result", null);
        reply.reply(map);
    }
}
