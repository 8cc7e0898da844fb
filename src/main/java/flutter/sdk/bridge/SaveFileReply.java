package flutter.sdk.bridge;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import ji.b_2;

public class SaveFileReply implements ErrorLists.ValueCallback {
    public final ArrayList list;
    public final b_2.e_2 reply;

    public SaveFileReply(ArrayList wrapped, b_2.e_2 reply) {
        list = wrapped;
        this.reply = reply;
    }

    @Override
    public void onResult(@NonNull Object result) {
        // A non-Boolean result throws ClassCastException here, before anything is added to the
        // list or sent.
        sendResult((Boolean) result);
    }

    public void sendResult(@NonNull Boolean result) {
        list.add(0, result);
        reply.a(list);
    }
}
