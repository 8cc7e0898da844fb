package flutter.sdk.bridge;

import java.util.ArrayList;

import ji.b_2;

public class OpenFileSharingReply implements ErrorLists.SuccessCallback {
    public final ArrayList list;
    public final b_2.e_2 reply;

    public OpenFileSharingReply(ArrayList wrapped, b_2.e_2 reply) {
        list = wrapped;
        this.reply = reply;
    }

    @Override
    public void success() {
        // Inserted into the handler's empty list, giving [null] as the success reply.
        list.add(0, null);
        reply.a(list);
    }
}
