/*
 * Sends a destroyAccountKey string result back over a Flutter message channel. SecurityApi creates
 * it with a fresh empty list, so the reply becomes the one-element list [result].
 */
package flutter.sdk.bridge;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

/** Replies with the result placed first in the results list. */
public class DestroyAccountReply implements ResponseCallback {
  public final ArrayList<Object> results;
  public final BasicMessageChannel.Reply<Object> reply;

  public DestroyAccountReply(ArrayList<Object> results, BasicMessageChannel.Reply<Object> reply) {
    this.results = results;
    this.reply = reply;
  }

  public void complete(String result) {
    results.add(0, result);
    reply.reply(results);
  }

  @Override
  public void onResult(Object result) {
    // A non-String result fails this cast with ClassCastException before any reply is sent.
    complete((String) result);
  }
}
