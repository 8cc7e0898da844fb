/*
 * Deferred reply for a list-style call. When success runs, null is inserted at index 0 of the
 * shared empty list, giving [null], and the list is sent.
 */
package flutter.sdk.bridge;

import java.util.ArrayList;

import io.flutter.plugin.common.BasicMessageChannel;

public class OpenFileSharingReply implements ErrorLists.SuccessCallback {
    public final ArrayList list;
    public final BasicMessageChannel.Reply<Object> reply;

    public OpenFileSharingReply(ArrayList wrapped, BasicMessageChannel.Reply<Object> reply) {
        list = wrapped;
        this.reply = reply;
    }

    @Override
    public void success() {
        list.add(0, null);
        reply.reply(list);
    }
}
