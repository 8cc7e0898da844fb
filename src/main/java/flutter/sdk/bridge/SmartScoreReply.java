/*
 * Sends a decryptSmartScore byte-array result back over a Flutter message channel. SecurityApi
 * creates it with a fresh empty list, so the reply becomes [result].
 */
package flutter.sdk.bridge;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

/** Replies with the result placed first in the results list. */
public class SmartScoreReply implements ResponseCallback {
  public final ArrayList<Object> results;
  public final BasicMessageChannel.Reply<Object> reply;

  public SmartScoreReply(ArrayList<Object> results, BasicMessageChannel.Reply<Object> reply) {
    this.results = results;
    this.reply = reply;
  }

  public void complete(byte[] result) {
    results.add(0, result);
    reply.reply(results);
  }

  @Override
  public void onResult(Object result) {
    // A result that is not a byte[] fails this cast with ClassCastException before any reply is
    // sent.
    complete((byte[]) result);
  }
}
