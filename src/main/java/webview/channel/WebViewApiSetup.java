/*
 * Registers Android-side handlers for two Flutter message channels. Each handler decodes a
 * positional argument list, passes it to a WebViewApi implementation and replies with a map
 * holding either a "result" or an "error" entry. setUp must receive the BinaryMessenger that the
 * Dart side sends on. Passing a null api clears both handlers instead of installing them. Both
 * channels decode with the one codec returned by getCodec.
 */
package webview.channel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

/** Generated class from Pigeon that registers the handlers for WebViewApi messages sent from Flutter.*/
public final class WebViewApiSetup {
  /** The codec used by WebViewApi. */
  public static MessageCodec<Object> getCodec() {
    // Returns the same shared instance on every call, so both channels below decode with one codec
    // object.
    return WebViewChannelUtils.WebViewApiCodec.INSTANCE;
  }
  /** Sets up an instance of `WebViewApi` to handle messages through the `binaryMessenger`. */
  public static void setUp(BinaryMessenger binaryMessenger, WebViewChannelUtils.WebViewApi api) {
    BasicMessageChannel channel =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.WebViewApi.shouldOverrideUrlLoadingByApp", getCodec());
    if (api != null) {
      channel.setMessageHandler(
          (message, reply) -> {
            Map<String, Object> wrapped = new HashMap<>();
            try {
              // The message is expected to be a list whose element 0 is the URL. A null message
              // passes this cast but throws on get, and a non-list fails the cast; either way the
              // RuntimeException is caught below and becomes an error reply.
              ArrayList<Object> args = (ArrayList<Object>) message;
              String urlArg = (String) args.get(0);
              if (urlArg == null) {
                throw new NullPointerException("urlArg unexpectedly null.");
              }
              Boolean output = api.shouldOverrideUrlLoadingByApp(urlArg);
              wrapped.put("result", output);
            } catch (Error | RuntimeException exception) {
              // Any Error or RuntimeException from decoding or from the api ends up here, so each
              // message still gets exactly one reply, sent after the try block.
              wrapped.put("error", WebViewChannelUtils.wrapError(exception));
            }
            reply.reply(wrapped);
          });
    } else {
      channel.setMessageHandler(null);
    }
    // The local variable is reused for the second channel; the first handler stays registered
    // because setMessageHandler records it with the messenger, not in this variable.
    channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.WebViewApi.setCookies", getCodec());
    if (api != null) {
      channel.setMessageHandler(
          (message, reply) -> {
            Map<String, Object> wrapped = new HashMap<>();
            try {
              ArrayList<Object> args = (ArrayList<Object>) message;
              String domainArg = (String) args.get(0);
              if (domainArg == null) {
                throw new NullPointerException("domainArg unexpectedly null.");
              }
              // The cast is unchecked: only the outer object is really a List, so a non-String
              // element would fail later, inside setCookies, rather than here.
              List<String> cookiesArg = (List<String>) args.get(1);
              if (cookiesArg == null) {
                throw new NullPointerException("cookiesArg unexpectedly null.");
              }
              api.setCookies(domainArg, cookiesArg);
              // A void call still replies with a "result" key mapped to null, which is how the
              // Dart side tells success apart from the "error" key.
              wrapped.put("result", null);
            } catch (Error | RuntimeException exception) {
              wrapped.put("error", WebViewChannelUtils.wrapError(exception));
            }
            reply.reply(wrapped);
          });
    } else {
      channel.setMessageHandler(null);
    }
  }
}
