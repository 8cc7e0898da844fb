/*
 * Registers Android handlers for the two login channels, wechatGetCodeByApp and wechatGetCodeByQR,
 * which call getCodeByApp and getCodeByQR on a WechatLoginApi without reading the message. Each
 * handler replies at once with a null "result", or with an "error" map if the call throws. A null
 * api unregisters both handlers instead.
 */
package wechat.channel;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

/** Generated class from Pigeon that registers the handlers for WechatLoginAPI messages sent from Flutter.*/
public final class WechatLoginApiSetup {
  /** The codec used by WechatLoginAPI. */
  public static MessageCodec<Object> getCodec() {
    return WechatChannelUtils.WechatLoginApiCodec.INSTANCE;
  }
  /** Sets up an instance of `WechatLoginAPI` to handle messages through the `binaryMessenger`. */
  public static void setUp(BinaryMessenger binaryMessenger, WechatChannelUtils.WechatLoginApi api) {
    // The channel names use the WechatLoginAPI prefix and wechat-prefixed method names, which
    // differ from the Java method names, so Dart must send to these exact strings.
    BasicMessageChannel<Object> getCodeByAppChannel =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.WechatLoginAPI.wechatGetCodeByApp", getCodec());
    if (api != null) {
      getCodeByAppChannel.setMessageHandler(
          (message, reply) -> {
            Map<String, Object> wrapped = new HashMap<>();
            try {
              api.getCodeByApp();
              // The null result says only that the call returned; nothing produced by the login
              // itself comes back on this reply.
              wrapped.put("result", null);
            }
            catch (Error | RuntimeException exception) {
              wrapped.put("error", WechatChannelUtils.wrapError(exception));
            }
            reply.reply(wrapped);
          });
    } else {
      getCodeByAppChannel.setMessageHandler(null);
    }
    BasicMessageChannel<Object> getCodeByQRChannel =
        new BasicMessageChannel<>(
            binaryMessenger, "dev.flutter.pigeon.WechatLoginAPI.wechatGetCodeByQR", getCodec());
    if (api != null) {
      getCodeByQRChannel.setMessageHandler(
          (message, reply) -> {
            Map<String, Object> wrapped = new HashMap<>();
            try {
              api.getCodeByQR();
              wrapped.put("result", null);
            }
            catch (Error | RuntimeException exception) {
              wrapped.put("error", WechatChannelUtils.wrapError(exception));
            }
            reply.reply(wrapped);
          });
    } else {
      getCodeByQRChannel.setMessageHandler(null);
    }
  }
}
