/*
 * Binds eight native security operations to Flutter basic message channels and routes each
 * incoming message to a SecurityApi implementation. setUpChannels creates one channel per
 * operation, named by a fixed prefix plus the operation and an optional suffix, and every channel
 * uses the bridge codec. Each handler takes positional arguments from the message list, creates a
 * fresh empty result list, and gives the api a reply object. The channel is answered only when the
 * implementation invokes that object, with the result at index 0. Passing a null api removes the
 * handlers instead of installing them.
 */
package flutter.sdk.bridge;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * Implementations answer asynchronously through the callback they receive. If the callback is
 * never invoked, the Dart side never gets a reply.
 */
public interface SecurityApi {
  void encryptString(String string, ResponseCallback callback);

  void decryptSmartScore(byte[] content, ResponseCallback callback);

  /**
   * This is the only operation that declares checked exceptions, so its channel handler wraps
   * them.
   */
  void verifyRequest(String content, String sign, ResponseCallback callback) throws IOException, NoSuchAlgorithmException;

  void destroyAccountKey(ResponseCallback callback);

  /**
   * This operation takes a SuccessCallback, which carries no value, instead of a ResponseCallback.
   */
  void decryptFileWithPath(String encryptedFilePath, String decryptedFilePath, ErrorLists.SuccessCallback callback);

  void captchaSms(String mobile, Boolean bind, ResponseCallback callback);

  void decryptTfLite(Boolean fromAsset, String encryptedPath, ResponseCallback callback);

  void decryptString(String string, ResponseCallback callback);

  /**
   * Every channel in setUpChannels uses this one codec, so values sent from Dart must be types it
   * can decode.
   */
  static MessageCodec<Object> getMessageCodec() {
    return BridgeCodec.INSTANCE;
  }

  /** Sets up an instance of `SecurityApi` to handle messages through the `binaryMessenger`. */
  static void setUp(BinaryMessenger binaryMessenger, SecurityApi api) {
    // An empty suffix leaves every channel name as the bare prefix plus the operation.
    setUpChannels(binaryMessenger, "", api);
  }

  static void setUpChannels(BinaryMessenger binaryMessenger, String messageChannelSuffix, SecurityApi api) {
    // A suffix of "a" becomes ".a", giving names like "...SecurityApi.encryptString.a". An empty
    // suffix adds nothing. A null suffix throws NullPointerException here.
    messageChannelSuffix = messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix;
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.flutter_sdk_base.SecurityApi.encryptString" + messageChannelSuffix, getMessageCodec());
      // A null api clears the handler on this channel name, so calling setUp again with null
      // removes a previously installed api.
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> handleEncryptString(api, message, reply));
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.flutter_sdk_base.SecurityApi.decryptSmartScore" + messageChannelSuffix, getMessageCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> handleDecryptSmartScore(api, message, reply));
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.flutter_sdk_base.SecurityApi.verifyRequest" + messageChannelSuffix, getMessageCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> {
              try {
                handleVerifyRequest(api, message, reply);
              } catch (IOException | NoSuchAlgorithmException e) {
                // The message handler cannot throw checked exceptions.
                throw new RuntimeException(e);
              }
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.flutter_sdk_base.SecurityApi.destroyAccountKey" + messageChannelSuffix, getMessageCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> handleDestroyAccountKey(api, message, reply));
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.flutter_sdk_base.SecurityApi.decryptFileWithPath" + messageChannelSuffix, getMessageCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> handleDecryptFileWithPath(api, message, reply));
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      // The channel name spells captchaSMS with capital SMS, while the Java method is captchaSms.
      // The Dart sender must use the channel name exactly as written here.
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.flutter_sdk_base.SecurityApi.captchaSMS" + messageChannelSuffix, getMessageCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> handleCaptchaSms(api, message, reply));
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.flutter_sdk_base.SecurityApi.decryptTfLite" + messageChannelSuffix, getMessageCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> handleDecryptTfLite(api, message, reply));
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.flutter_sdk_base.SecurityApi.decryptString" + messageChannelSuffix, getMessageCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> handleDecryptString(api, message, reply));
      } else {
        channel.setMessageHandler(null);
      }
    }
  }

  /**
   * The message must be an ArrayList whose first element is a String. Any other shape fails with
   * ClassCastException or IndexOutOfBoundsException before the api is called.
   */
  static void handleEncryptString(SecurityApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
    ArrayList<Object> wrapped = new ArrayList<Object>();
    String stringArg = (String) ((ArrayList<Object>) message).get(0);
    api.encryptString(stringArg, new EncryptStringReply(wrapped, reply));
  }

  /**
   * The argument must arrive as byte[]. The reply also carries byte[], through SmartScoreReply.
   */
  static void handleDecryptSmartScore(SecurityApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
    ArrayList<Object> wrapped = new ArrayList<Object>();
    byte[] encryptedArg = (byte[]) ((ArrayList<Object>) message).get(0);
    api.decryptSmartScore(encryptedArg, new SmartScoreReply(wrapped, reply));
  }

  static void handleVerifyRequest(SecurityApi api, Object message, BasicMessageChannel.Reply<Object> reply)
      throws IOException, NoSuchAlgorithmException {
    // The wrapped list starts empty and is filled only when VerifyRequestReply completes with a
    // Boolean.
    ArrayList<Object> wrapped = new ArrayList<Object>();
    // Argument order is content, then sign. It must match the order the Dart caller sends.
    ArrayList<Object> args = (ArrayList<Object>) message;
    String contentArg = (String) args.get(0);
    String signArg = (String) args.get(1);
    api.verifyRequest(contentArg, signArg, new VerifyRequestReply(wrapped, reply));
  }

  /**
   * The message payload is ignored because this operation takes no arguments.
   */
  static void handleDestroyAccountKey(SecurityApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
    ArrayList<Object> wrapped = new ArrayList<Object>();
    api.destroyAccountKey(new DestroyAccountReply(wrapped, reply));
  }

  static void handleDecryptFileWithPath(SecurityApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
    ArrayList<Object> wrapped = new ArrayList<Object>();
    // Argument order is the encrypted file's path, then the decrypted file's.
    ArrayList<Object> args = (ArrayList<Object>) message;
    String encryptedFilePathArg = (String) args.get(0);
    String decryptedFilePathArg = (String) args.get(1);
    // VoidReply answers with [null] once the implementation reports success.
    api.decryptFileWithPath(encryptedFilePathArg, decryptedFilePathArg, new VoidReply(wrapped, reply));
  }

  static void handleCaptchaSms(SecurityApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
    ArrayList<Object> wrapped = new ArrayList<Object>();
    // Argument order is phone number, then the bind flag. A null flag passes through
    // unchanged.
    ArrayList<Object> args = (ArrayList<Object>) message;
    String mobileArg = (String) args.get(0);
    Boolean bindArg = (Boolean) args.get(1);
    api.captchaSms(mobileArg, bindArg, new CaptchaSmsReply(wrapped, reply));
  }

  static void handleDecryptTfLite(SecurityApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
    ArrayList<Object> wrapped = new ArrayList<Object>();
    // Argument order is the from-asset flag, then path.
    ArrayList<Object> args = (ArrayList<Object>) message;
    Boolean fromAssetArg = (Boolean) args.get(0);
    String encryptedPathArg = (String) args.get(1);
    // The result is returned as byte[] through TfLiteReply. A null flag is passed to the api
    // unchanged.
    api.decryptTfLite(fromAssetArg, encryptedPathArg, new TfLiteReply(wrapped, reply));
  }

  static void handleDecryptString(SecurityApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
    ArrayList<Object> wrapped = new ArrayList<Object>();
    String encryptedArg = (String) ((ArrayList<Object>) message).get(0);
    // The reply carries the String result through DecryptStringReply.
    api.decryptString(encryptedArg, new DecryptStringReply(wrapped, reply));
  }
}
