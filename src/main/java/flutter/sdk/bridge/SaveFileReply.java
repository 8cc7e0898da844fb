/*
 * Deferred reply for a list-style call that carries a value. onResult casts the result to Boolean,
 * so any other type throws ClassCastException. sendResult then places it at index 0 and sends the
 * list.
 */
package flutter.sdk.bridge;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import io.flutter.plugin.common.BasicMessageChannel;

public class SaveFileReply implements ErrorLists.ValueCallback {
    public final ArrayList list;
    public final BasicMessageChannel.Reply<Object> reply;

    public SaveFileReply(ArrayList wrapped, BasicMessageChannel.Reply<Object> reply) {
        list = wrapped;
        this.reply = reply;
    }

    @Override
    public void onResult(@NonNull Object result) {
        sendResult((Boolean) result);
    }

    public void sendResult(@NonNull Boolean result) {
        list.add(0, result);
        reply.reply(list);
    }
}
