/*
 * Binds the WechatApi interface to one Flutter message channel per operation, named after the
 * method. Incoming Dart calls are unpacked from a positional argument list, null-checked and
 * passed to the api. Handlers come in two shapes. Synchronous ones reply as soon as the api
 * returns. payGoods, payGoodsWithUrl, payOrder, payOrderWithUrl, payOrderByQR, jumpMini and
 * isWXAppInstalled instead hand the api a WechatReply and reply only when the api invokes it.
 * Every reply is a map with either a "result" or an "error" entry, and calling setUp with a null
 * api unregisters every handler instead.
 */
package wechat.channel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import wechat.channel.WechatChannelUtils.WechatReply;

/**
 * Holds only static helpers. After setUp returns, the registrations live in the messenger, so
 * nothing here keeps state.
 */
public final class WechatApiSetup {
  /** The codec used by WechatApi. */
  public static MessageCodec<Object> getCodec() {
    // WechatApiCodec adds nothing to StandardMessageCodec, so every channel below decodes
    // arguments exactly as the standard codec does, through one shared instance.
    return WechatChannelUtils.WechatApiCodec.INSTANCE;
  }
  /** Sets up an instance of `WechatApi` to handle messages through the `binaryMessenger`. */
  public static void setUp(BinaryMessenger binaryMessenger, WechatChannelUtils.WechatApi api) {
    // The channel name ends in the method name; a Dart message reaches this handler only if it is
    // sent to exactly this string.
    BasicMessageChannel channel =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.WechatApi.payGoods", getCodec());
    if (api != null) {
      channel.setMessageHandler(
          (message, reply) -> {
            // Created fresh for each message and captured by the anonymous callback below, so the
            // deferred success reply and the error path both write into this same map.
            Map<String, Object> wrapped = new HashMap<>();
            try {
              // Arguments arrive in declaration order: index 0 goodsId, 1 price, 2 isLandScape. A
              // list shorter than three throws IndexOutOfBoundsException, which is caught and
              // returned as an error.
              ArrayList<Object> args = (ArrayList<Object>) message;
              String goodsIdArg = (String) args.get(0);
              if (goodsIdArg == null) {
                throw new NullPointerException("goodsIdArg unexpectedly null.");
              }
              // A price that decodes as anything but Double, such as an Integer, fails this cast
              // with a ClassCastException and comes back as an error reply rather than reaching
              // payGoods.
              Double priceArg = (Double) args.get(1);
              if (priceArg == null) {
                throw new NullPointerException("priceArg unexpectedly null.");
              }
              Boolean isLandScapeArg = (Boolean) args.get(2);
              if (isLandScapeArg == null) {
                throw new NullPointerException("isLandScapeArg unexpectedly null.");
              }
              // The reply is deferred: nothing is sent to Dart until the api calls this callback,
              // so an implementation that never calls it leaves the Dart caller without an answer.
              WechatReply<Boolean> resultCallback = new WechatReply<Boolean>() {
                @Override
                public void reply(Boolean result) {
                  // A null result is stored as is; the map still contains the "result" key, which
                  // is what marks the call as successful.
                  wrapped.put("result", result);
                  reply.reply(wrapped);
                }
              };

              // payGoods may return before the callback runs; this handler then returns without
              // replying and leaves the reply to the callback.
              api.payGoods(goodsIdArg, priceArg, isLandScapeArg, resultCallback);
            } catch (Error | RuntimeException exception) {
              wrapped.put("error", WechatChannelUtils.wrapError(exception));
              // Replies here because the callback was never reached; the synchronous handlers
              // further down instead reply once after their try block.
              reply.reply(wrapped);
            }
          });
    } else {
      // With a null api the handler is removed, so messages on this channel are no longer routed
      // to any WechatApi.
      channel.setMessageHandler(null);
    }
    // Same layout as payGoods plus a required URL at index 3: goodsId, price, isLandScape, url.
    channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.WechatApi.payGoodsWithUrl", getCodec());
    if (api != null) {
      channel.setMessageHandler(
          (message, reply) -> {
            Map<String, Object> wrapped = new HashMap<>();
            try {
              ArrayList<Object> args = (ArrayList<Object>) message;
              String goodsIdArg = (String) args.get(0);
              if (goodsIdArg == null) {
                throw new NullPointerException("goodsIdArg unexpectedly null.");
              }
              Double priceArg = (Double) args.get(1);
              if (priceArg == null) {
                throw new NullPointerException("priceArg unexpectedly null.");
              }
              Boolean isLandScapeArg = (Boolean) args.get(2);
              if (isLandScapeArg == null) {
                throw new NullPointerException("isLandScapeArg unexpectedly null.");
              }
              String urlArg = (String) args.get(3);
              if (urlArg == null) {
                throw new NullPointerException("urlArg unexpectedly null.");
              }

              // Same deferred pattern as payGoods: the success reply waits for the api to invoke
              // the callback.
              WechatReply<Boolean> resultCallback = new WechatReply<Boolean>() {
                @Override
                public void reply(Boolean result) {
                  wrapped.put("result", result);
                  reply.reply(wrapped);
                }
              };

              // If payGoodsWithUrl throws synchronously, the catch below sends the error reply
              // instead of the callback.
              api.payGoodsWithUrl(goodsIdArg, priceArg, isLandScapeArg, urlArg, resultCallback);
            } catch (Error | RuntimeException exception) {
              wrapped.put("error", WechatChannelUtils.wrapError(exception));
              reply.reply(wrapped);
            }
          });
    } else {
      channel.setMessageHandler(null);
    }
    // Uses an order id in place of a goods id. The order is orderId, price, isLandScape, and the
    // reply is deferred to the callback.
    channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.WechatApi.payOrder", getCodec());
    if (api != null) {
      channel.setMessageHandler(
          (message, reply) -> {
            Map<String, Object> wrapped = new HashMap<>();
            try {
              ArrayList<Object> args = (ArrayList<Object>) message;
              String orderIdArg = (String) args.get(0);
              if (orderIdArg == null) {
                throw new NullPointerException("orderIdArg unexpectedly null.");
              }
              Double priceArg = (Double) args.get(1);
              if (priceArg == null) {
                throw new NullPointerException("priceArg unexpectedly null.");
              }
              Boolean isLandScapeArg = (Boolean) args.get(2);
              if (isLandScapeArg == null) {
                throw new NullPointerException("isLandScapeArg unexpectedly null.");
              }
              WechatReply<Boolean> resultCallback = new WechatReply<Boolean>() {
                @Override
                public void reply(Boolean result) {
                  wrapped.put("result", result);
                  reply.reply(wrapped);
                }
              };

              // The handler returns right after this call; the Dart caller's answer comes from
              // resultCallback or from the catch block.
              api.payOrder(orderIdArg, priceArg, isLandScapeArg, resultCallback);
            } catch (Error | RuntimeException exception) {
              wrapped.put("error", WechatChannelUtils.wrapError(exception));
              reply.reply(wrapped);
            }
          });
    } else {
      channel.setMessageHandler(null);
    }
    // Four arguments, orderId, price, isLandScape and url, all required, with the same deferred
    // Boolean reply as payOrder.
    channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.WechatApi.payOrderWithUrl", getCodec());
    if (api != null) {
      channel.setMessageHandler(
          (message, reply) -> {
            Map<String, Object> wrapped = new HashMap<>();
            try {
              ArrayList<Object> args = (ArrayList<Object>) message;
              String orderIdArg = (String) args.get(0);
              if (orderIdArg == null) {
                throw new NullPointerException("orderIdArg unexpectedly null.");
              }
              Double priceArg = (Double) args.get(1);
              if (priceArg == null) {
                throw new NullPointerException("priceArg unexpectedly null.");
              }
              Boolean isLandScapeArg = (Boolean) args.get(2);
              if (isLandScapeArg == null) {
                throw new NullPointerException("isLandScapeArg unexpectedly null.");
              }
              // The URL sits at index 3, after the three values shared with payOrder, so the Dart
              // side must send it last.
              String urlArg = (String) args.get(3);
              if (urlArg == null) {
                throw new NullPointerException("urlArg unexpectedly null.");
              }

              WechatReply<Boolean> resultCallback = new WechatReply<Boolean>() {
                @Override
                public void reply(Boolean result) {
                  wrapped.put("result", result);
                  reply.reply(wrapped);
                }
              };

              // Reply timing is decided by the api through resultCallback, as in the other
              // deferred pay channels.
              api.payOrderWithUrl(orderIdArg, priceArg, isLandScapeArg, urlArg, resultCallback);
            } catch (Error | RuntimeException exception) {
              wrapped.put("error", WechatChannelUtils.wrapError(exception));
              reply.reply(wrapped);
            }
          });
    } else {
      channel.setMessageHandler(null);
    }
    // Decodes exactly like payOrderWithUrl; only the api method that receives the arguments
    // differs.
    channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.WechatApi.payOrderByQR", getCodec());
    if (api != null) {
      channel.setMessageHandler(
          (message, reply) -> {
            Map<String, Object> wrapped = new HashMap<>();
            try {
              ArrayList<Object> args = (ArrayList<Object>) message;
              String orderIdArg = (String) args.get(0);
              if (orderIdArg == null) {
                throw new NullPointerException("orderIdArg unexpectedly null.");
              }
              Double priceArg = (Double) args.get(1);
              if (priceArg == null) {
                throw new NullPointerException("priceArg unexpectedly null.");
              }
              Boolean isLandScapeArg = (Boolean) args.get(2);
              if (isLandScapeArg == null) {
                throw new NullPointerException("isLandScapeArg unexpectedly null.");
              }
              String urlArg = (String) args.get(3);
              if (urlArg == null) {
                throw new NullPointerException("urlArg unexpectedly null.");
              }

              WechatReply<Boolean> resultCallback = new WechatReply<Boolean>() {
                @Override
                public void reply(Boolean result) {
                  wrapped.put("result", result);
                  reply.reply(wrapped);
                }
              };

              // As with the other deferred handlers, an exception thrown before the callback runs
              // is turned into the error reply below.
              api.payOrderByQR(orderIdArg, priceArg, isLandScapeArg, urlArg, resultCallback);
            } catch (Error | RuntimeException exception) {
              wrapped.put("error", WechatChannelUtils.wrapError(exception));
              reply.reply(wrapped);
            }
          });
    } else {
      channel.setMessageHandler(null);
    }
    // The image channels take a single byte array at index 0; the standard codec decodes a Dart
    // typed byte list into byte[].
    channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.WechatApi.shareImgFriend", getCodec());
    if (api != null) {
      channel.setMessageHandler(
          (message, reply) -> {
            Map<String, Object> wrapped = new HashMap<>();
            try {
              ArrayList<Object> args = (ArrayList<Object>) message;
              // A value that is not a byte array fails this cast and produces an error reply
              // before shareImgFriend is called.
              byte[] imageArg = (byte[]) args.get(0);
              if (imageArg == null) {
                throw new NullPointerException("imageArg unexpectedly null.");
              }
              api.shareImgFriend(imageArg);
              // Replies as soon as the api returns, so Dart learns only that the call raised no
              // exception, not how the share itself ended.
              wrapped.put("result", null);
            } catch (Error | RuntimeException exception) {
              wrapped.put("error", WechatChannelUtils.wrapError(exception));
            }
            reply.reply(wrapped);
          });
    } else {
      channel.setMessageHandler(null);
    }
    // Identical to shareImgFriend except for the api method it calls.
    channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.WechatApi.shareImgCircle", getCodec());
    if (api != null) {
      channel.setMessageHandler(
          (message, reply) -> {
            Map<String, Object> wrapped = new HashMap<>();
            try {
              ArrayList<Object> args = (ArrayList<Object>) message;
              byte[] imageArg = (byte[]) args.get(0);
              if (imageArg == null) {
                throw new NullPointerException("imageArg unexpectedly null.");
              }
              api.shareImgCircle(imageArg);
              wrapped.put("result", null);
            } catch (Error | RuntimeException exception) {
              wrapped.put("error", WechatChannelUtils.wrapError(exception));
            }
            reply.reply(wrapped);
          });
    } else {
      channel.setMessageHandler(null);
    }
    // Arguments: url, title and content at indices 0 to 2 are required; image at index 3 is
    // optional.
    channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.WechatApi.shareWebFriend", getCodec());
    if (api != null) {
      channel.setMessageHandler(
          (message, reply) -> {
            Map<String, Object> wrapped = new HashMap<>();
            try {
              ArrayList<Object> args = (ArrayList<Object>) message;
              String urlArg = (String) args.get(0);
              if (urlArg == null) {
                throw new NullPointerException("urlArg unexpectedly null.");
              }
              String titleArg = (String) args.get(1);
              if (titleArg == null) {
                throw new NullPointerException("titleArg unexpectedly null.");
              }
              String contentArg = (String) args.get(2);
              if (contentArg == null) {
                throw new NullPointerException("contentArg unexpectedly null.");
              }
              // Unlike the other arguments, the image is not null-checked, so shareWebFriend
              // implementations can receive null here.
              byte[] imageArg = (byte[]) args.get(3);
              api.shareWebFriend(urlArg, titleArg, contentArg, imageArg);
              wrapped.put("result", null);
            } catch (Error | RuntimeException exception) {
              wrapped.put("error", WechatChannelUtils.wrapError(exception));
            }
            // Sent once per message, after either the api returned or the catch block filled in
            // the error.
            reply.reply(wrapped);
          });
    } else {
      channel.setMessageHandler(null);
    }
    channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.WechatApi.shareWebCircle", getCodec());
    if (api != null) {
      channel.setMessageHandler(
          (message, reply) -> {
            Map<String, Object> wrapped = new HashMap<>();
            try {
              ArrayList<Object> args = (ArrayList<Object>) message;
              String urlArg = (String) args.get(0);
              if (urlArg == null) {
                throw new NullPointerException("urlArg unexpectedly null.");
              }
              String titleArg = (String) args.get(1);
              if (titleArg == null) {
                throw new NullPointerException("titleArg unexpectedly null.");
              }
              String contentArg = (String) args.get(2);
              if (contentArg == null) {
                throw new NullPointerException("contentArg unexpectedly null.");
              }
              // As in shareWebFriend, the image may be null when passed on to shareWebCircle.
              byte[] imageArg = (byte[]) args.get(3);
              api.shareWebCircle(urlArg, titleArg, contentArg, imageArg);
              wrapped.put("result", null);
            } catch (Error | RuntimeException exception) {
              wrapped.put("error", WechatChannelUtils.wrapError(exception));
            }
            reply.reply(wrapped);
          });
    } else {
      channel.setMessageHandler(null);
    }
    // A single required text string at index 0; the reply follows immediately with a null result.
    channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.WechatApi.shareTextFriend", getCodec());
    if (api != null) {
      channel.setMessageHandler(
          (message, reply) -> {
            Map<String, Object> wrapped = new HashMap<>();
            try {
              ArrayList<Object> args = (ArrayList<Object>) message;
              String textArg = (String) args.get(0);
              if (textArg == null) {
                throw new NullPointerException("textArg unexpectedly null.");
              }
              // An empty string passes the null check and is forwarded unchanged.
              api.shareTextFriend(textArg);
              wrapped.put("result", null);
            } catch (Error | RuntimeException exception) {
              wrapped.put("error", WechatChannelUtils.wrapError(exception));
            }
            reply.reply(wrapped);
          });
    } else {
      channel.setMessageHandler(null);
    }
    // Same as shareTextFriend apart from the api method called.
    channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.WechatApi.shareTextCircle", getCodec());
    if (api != null) {
      channel.setMessageHandler(
          (message, reply) -> {
            Map<String, Object> wrapped = new HashMap<>();
            try {
              ArrayList<Object> args = (ArrayList<Object>) message;
              String textArg = (String) args.get(0);
              if (textArg == null) {
                throw new NullPointerException("textArg unexpectedly null.");
              }
              api.shareTextCircle(textArg);
              wrapped.put("result", null);
            } catch (Error | RuntimeException exception) {
              wrapped.put("error", WechatChannelUtils.wrapError(exception));
            }
            reply.reply(wrapped);
          });
    } else {
      channel.setMessageHandler(null);
    }
    // Five arguments: url, miniId and path, then the optional image at index 3, then the required
    // title at index 4.
    channel =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.WechatApi.shareMiniProgramFriend", getCodec());
    if (api != null) {
      channel.setMessageHandler(
          (message, reply) -> {
            Map<String, Object> wrapped = new HashMap<>();
            try {
              ArrayList<Object> args = (ArrayList<Object>) message;
              String urlArg = (String) args.get(0);
              if (urlArg == null) {
                throw new NullPointerException("urlArg unexpectedly null.");
              }
              String miniIdArg = (String) args.get(1);
              if (miniIdArg == null) {
                throw new NullPointerException("miniIdArg unexpectedly null.");
              }
              String pathArg = (String) args.get(2);
              if (pathArg == null) {
                throw new NullPointerException("pathArg unexpectedly null.");
              }
              // Null passes through for the image, but titleArg is still read next, so a list of
              // only four elements fails on get(4) and becomes an error reply.
              byte[] imageArg = (byte[]) args.get(3);
              String titleArg = (String) args.get(4);
              if (titleArg == null) {
                throw new NullPointerException("titleArg unexpectedly null.");
              }
              api.shareMiniProgramFriend(urlArg, miniIdArg, pathArg, imageArg, titleArg);
              wrapped.put("result", null);
            } catch (Error | RuntimeException exception) {
              wrapped.put("error", WechatChannelUtils.wrapError(exception));
            }
            reply.reply(wrapped);
          });
    } else {
      channel.setMessageHandler(null);
    }
    // Deferred like the pay channels, but its callback carries Void, so success never has a value
    // to return.
    channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.WechatApi.jumpMini", getCodec());
    if (api != null) {
      channel.setMessageHandler(
          (message, reply) -> {
            Map<String, Object> wrapped = new HashMap<>();
            try {
              ArrayList<Object> args = (ArrayList<Object>) message;
              String appIdArg = (String) args.get(0);
              if (appIdArg == null) {
                throw new NullPointerException("appIdArg unexpectedly null.");
              }
              String ghIdArg = (String) args.get(1);
              if (ghIdArg == null) {
                throw new NullPointerException("ghIdArg unexpectedly null.");
              }
              String pathArg = (String) args.get(2);
              if (pathArg == null) {
                throw new NullPointerException("pathArg unexpectedly null.");
              }

              // The appId, ghId and path values are all required before this callback is built; a
              // missing one replies with an error right away.
              WechatReply<Void> resultCallback = new WechatReply<Void>() {
                @Override
                public void reply(Void result) {
                  // The Void argument is ignored; success always replies with a null result.
                  wrapped.put("result", null);
                  reply.reply(wrapped);
                }
              };
              api.jumpMini(appIdArg, ghIdArg, pathArg, resultCallback);
            } catch (Error | RuntimeException exception) {
              wrapped.put("error", WechatChannelUtils.wrapError(exception));
              reply.reply(wrapped);
            }
          });
    } else {
      channel.setMessageHandler(null);
    }
    // Unlike the pay channels above, the mini program pay channels are synchronous and carry no
    // isLandScape flag. Argument order is appId, goodsId, price.
    channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.WechatApi.payMini", getCodec());
    if (api != null) {
      channel.setMessageHandler(
          (message, reply) -> {
            Map<String, Object> wrapped = new HashMap<>();
            try {
              ArrayList<Object> args = (ArrayList<Object>) message;
              String appIdArg = (String) args.get(0);
              if (appIdArg == null) {
                throw new NullPointerException("appIdArg unexpectedly null.");
              }
              String goodsIdArg = (String) args.get(1);
              if (goodsIdArg == null) {
                throw new NullPointerException("goodsIdArg unexpectedly null.");
              }
              Double priceArg = (Double) args.get(2);
              if (priceArg == null) {
                throw new NullPointerException("priceArg unexpectedly null.");
              }
              // The null result is sent right after payMini returns, so it carries no payment
              // outcome.
              api.payMini(appIdArg, goodsIdArg, priceArg);
              wrapped.put("result", null);
            } catch (Error | RuntimeException exception) {
              wrapped.put("error", WechatChannelUtils.wrapError(exception));
            }
            reply.reply(wrapped);
          });
    } else {
      channel.setMessageHandler(null);
    }
    // payMini's three arguments plus a required URL at index 3.
    channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.WechatApi.payMiniWithUrl", getCodec());
    if (api != null) {
      channel.setMessageHandler(
          (message, reply) -> {
            Map<String, Object> wrapped = new HashMap<>();
            try {
              ArrayList<Object> args = (ArrayList<Object>) message;
              String appIdArg = (String) args.get(0);
              if (appIdArg == null) {
                throw new NullPointerException("appIdArg unexpectedly null.");
              }
              String goodsIdArg = (String) args.get(1);
              if (goodsIdArg == null) {
                throw new NullPointerException("goodsIdArg unexpectedly null.");
              }
              Double priceArg = (Double) args.get(2);
              if (priceArg == null) {
                throw new NullPointerException("priceArg unexpectedly null.");
              }
              String urlArg = (String) args.get(3);
              if (urlArg == null) {
                throw new NullPointerException("urlArg unexpectedly null.");
              }
              // Replies immediately once payMiniWithUrl returns, like payMini.
              api.payMiniWithUrl(appIdArg, goodsIdArg, priceArg, urlArg);
              wrapped.put("result", null);
            } catch (Error | RuntimeException exception) {
              wrapped.put("error", WechatChannelUtils.wrapError(exception));
            }
            reply.reply(wrapped);
          });
    } else {
      channel.setMessageHandler(null);
    }
    // Two required strings: appId at index 0 and orderId at index 1.
    channel =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.WechatApi.payOrderByMini", getCodec());
    if (api != null) {
      channel.setMessageHandler(
          (message, reply) -> {
            Map<String, Object> wrapped = new HashMap<>();
            try {
              ArrayList<Object> args = (ArrayList<Object>) message;
              String appIdArg = (String) args.get(0);
              if (appIdArg == null) {
                throw new NullPointerException("appIdArg unexpectedly null.");
              }
              String orderIdArg = (String) args.get(1);
              if (orderIdArg == null) {
                throw new NullPointerException("orderIdArg unexpectedly null.");
              }
              // A synchronous handler: the reply comes after the try block whether the call
              // succeeded or threw.
              api.payOrderByMini(appIdArg, orderIdArg);
              wrapped.put("result", null);
            } catch (Error | RuntimeException exception) {
              wrapped.put("error", WechatChannelUtils.wrapError(exception));
            }
            reply.reply(wrapped);
          });
    } else {
      channel.setMessageHandler(null);
    }
    // Takes no arguments, so the incoming message is never read or cast.
    channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.WechatApi.stopCheck", getCodec());
    if (api != null) {
      channel.setMessageHandler(
          (message, reply) -> {
            Map<String, Object> wrapped = new HashMap<>();
            try {

              // Any exception thrown by stopCheck still yields a normal error reply.
              api.stopCheck();
              wrapped.put("result", null);
            } catch (Error | RuntimeException exception) {
              wrapped.put("error", WechatChannelUtils.wrapError(exception));
            }
            reply.reply(wrapped);
          });
    } else {
      channel.setMessageHandler(null);
    }
    // Arguments: corpId at index 0 and url at index 1, both required.
    channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.WechatApi.openCustomServer", getCodec());
    if (api != null) {
      channel.setMessageHandler(
          (message, reply) -> {
            Map<String, Object> wrapped = new HashMap<>();
            try {
              ArrayList<Object> args = (ArrayList<Object>) message;
              String corpIdArg = (String) args.get(0);
              if (corpIdArg == null) {
                throw new NullPointerException("corpIdArg unexpectedly null.");
              }
              String urlArg = (String) args.get(1);
              if (urlArg == null) {
                throw new NullPointerException("urlArg unexpectedly null.");
              }
              // Forwards the two strings and then replies with a null result.
              api.openCustomServer(corpIdArg, urlArg);
              wrapped.put("result", null);
            } catch (Error | RuntimeException exception) {
              wrapped.put("error", WechatChannelUtils.wrapError(exception));
            }
            reply.reply(wrapped);
          });
    } else {
      channel.setMessageHandler(null);
    }
    // Also ignores the message. The answer comes back only through the callback, so the reply may
    // be sent after this handler has returned.
    channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.WechatApi.isWXAppInstalled", getCodec());
    if (api != null) {
      channel.setMessageHandler(
          (message, reply) -> {
            Map<String, Object> wrapped = new HashMap<>();
            try {


              // Shares the wrapped map with the catch block, so only one of the two paths should
              // end up sending it.
              WechatReply<Boolean> resultCallback = new WechatReply<Boolean>() {
                @Override
                public void reply(Boolean result) {
                  wrapped.put("result", result);
                  reply.reply(wrapped);
                }
              };
              // The installed check is delegated to the api; this handler only relays the Boolean
              // it gets back.
              api.isWXAppInstalled(resultCallback);
            } catch (Error | RuntimeException exception) {
              wrapped.put("error", WechatChannelUtils.wrapError(exception));
              reply.reply(wrapped);
            }
          });
    } else {
      channel.setMessageHandler(null);
    }
  }
}
