package flutter.sdk.bridge;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

/** Replies with a null result placed first in the results list. */
public class VoidReply implements ErrorLists.SuccessCallback {
  public final ArrayList<Object> results;
  public final BasicMessageChannel.Reply<Object> reply;

  public VoidReply(ArrayList<Object> results, BasicMessageChannel.Reply<Object> reply) {
    this.results = results;
    this.reply = reply;
  }

  @Override
  public void success() {
    results.add(0, null);
    reply.reply(results);
  }
}
