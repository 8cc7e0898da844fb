/*
 * Connects list-style channel calls from Dart to a CommonApi implementation. setUp or
 * setUpWithSuffix registers one BasicMessageChannel handler per api method, all sharing
 * CommonCodec. Channel names are a common prefix, the method name and an optional suffix. Each
 * handler reads its arguments from the incoming list, calls the api and answers with a list:
 * [result] on success, or the three-entry list from toErrorList on failure. openSystemFileSharing,
 * saveFileToUser and closeAccount answer later, through the reply object handed to the api.
 * Passing a null api clears every handler instead.
 */
package flutter.sdk.bridge;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

/**
 * List处理
 */
public abstract class ErrorLists {

  /**
   * Builds the three-entry error envelope: index 0 is error.toString(), index 1 the simple class
   * name, and index 2 the cause and full stack trace. For new IllegalStateException("busy") with
   * no cause this gives ["java.lang.IllegalStateException: busy", "IllegalStateException", "Cause:
   * null, Stacktrace: ..."].
   */
  @NonNull
  public static ArrayList toErrorList(@NonNull Throwable error) {
    ArrayList<Object> errorList = new ArrayList<Object>(3);
    errorList.add(error.toString());
    errorList.add(error.getClass().getSimpleName());
    errorList.add("Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error));
    return errorList;
  }

  /** A method that answers at once: given the message's arguments, it returns the result. */
  public interface Answer {
    /**
     * Declared to throw Throwable so that answer can catch any failure, checked or unchecked, and
     * turn it into the error list.
     */
    Object call(ArrayList<Object> args) throws Throwable;
  }

  /** A handler replying [result], or the error list when the method throws. */
  @NonNull
  public static BasicMessageChannel.MessageHandler<Object> answer(@NonNull Answer method) {
    // A fresh list is built for each message, so no two calls share a reply envelope.
    return (message, reply) -> {
      ArrayList<Object> wrapped = new ArrayList<Object>();
      try {
        // The message must be a list; one that is not throws ClassCastException inside the try and
        // is answered with the error list. add(0, …) on the empty list yields [result], and a null
        // result still yields [null].
        wrapped.add(0, method.call((ArrayList<Object>) message));
      } catch (Throwable exception) {
        // The failure replaces the list rather than appending to it, so an error reply has exactly
        // three entries.
        wrapped = ErrorLists.toErrorList(exception);
      }
      reply.reply(wrapped);
    };
  }

  /** Sets the handler of one channel; a null handler clears it. */
  public static void setUpChannel(BinaryMessenger binaryMessenger, String name, MessageCodec<Object> codec,
      @Nullable BasicMessageChannel.MessageHandler<Object> handler) {
    // A new channel wrapper per call is enough because Flutter keys handlers by channel name on
    // the messenger; registering a name again replaces its previous handler.
    new BasicMessageChannel<>(binaryMessenger, name, codec).setMessageHandler(handler);
  }

  /**
   * 通用功能接口
   */
  public interface CommonApi {
    /**
     * May return null; the showPrivacy channel sends whatever this returns, null included, at
     * index 0 of the reply.
     */
    @Nullable
    Boolean isPrivacyShown();

    void agreePrivacy();

    void goAppStore(@NonNull String id);

    void jumpToApp(@NonNull String id);

    void showGoodComment();

    void jumpToMarketComment();

    void jumpToBrowser(@NonNull String url);

    /**
     * The handler sends nothing itself, so the Dart call completes only once the implementation
     * calls callback.success().
     */
    void openSystemFileSharing(@NonNull String path, SuccessCallback callback);

    /**
     * The value passed to the callback must be a Boolean, because SaveFileReply casts it before
     * replying.
     */
    void saveFileToUser(@NonNull String url, ValueCallback callback);

    void checkAndOpeniOSBluetoothSetting();

    void jumpToMarket(String id);

    void showAlertNotification();

    void uploadBaseValueAndroid();

    void uploadBaseValueIOS();

    /**
     * The Dart call completes only when the callback passed here is completed.
     */
    void closeAccount(SuccessCallback callback);

    /** Sets up an instance of `CommonApi` to handle messages through the `binaryMessenger`. */
    static void setUp(BinaryMessenger binaryMessenger, CommonApi api) {
      // An empty suffix leaves every channel name unsuffixed.
      setUpWithSuffix(binaryMessenger, "", api);
    }

    static void setUpWithSuffix(BinaryMessenger binaryMessenger, String messageChannelSuffix, CommonApi api) {
      // A non-empty suffix is joined with a dot: "two" makes the agreePrivacy channel name end in
      // "agreePrivacy.two", while "" leaves the name unchanged.
      messageChannelSuffix = messageChannelSuffix.isEmpty() ? "" : "." + messageChannelSuffix;
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.flutter_sdk_base.CommonApi.agreePrivacy" + messageChannelSuffix,
              getCodec());
      // With an api, the channel gets a handler; with null, the same name is cleared, so calling
      // this with null undoes an earlier setUp.
      if (api != null) {
        channel.setMessageHandler((message, reply) -> {
          ArrayList<Object> wrapped = new ArrayList<Object>();
          try {
            api.agreePrivacy();
            // Void methods reply [null], so Dart still receives a one-entry success list.
            wrapped.add(0, null);
          } catch (Throwable exception) {
            wrapped = ErrorLists.toErrorList(exception);
          }
          reply.reply(wrapped);
        });
      } else {
        channel.setMessageHandler(null);
      }
      channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.flutter_sdk_base.CommonApi.showPrivacy" + messageChannelSuffix,
              getCodec());
      if (api != null) {
        // This channel is named showPrivacy but calls isPrivacyShown and replies with its Boolean.
        channel.setMessageHandler((message, reply) -> {
          ArrayList<Object> wrapped = new ArrayList<Object>();
          try {
            Boolean output = api.isPrivacyShown();
            wrapped.add(0, output);
          } catch (Throwable exception) {
            wrapped = ErrorLists.toErrorList(exception);
          }
          reply.reply(wrapped);
        });
      } else {
        channel.setMessageHandler(null);
      }
      channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.flutter_sdk_base.CommonApi.showGoodComment" + messageChannelSuffix,
              getCodec());
      if (api != null) {
        channel.setMessageHandler((message, reply) -> {
          ArrayList<Object> wrapped = new ArrayList<Object>();
          try {
            api.showGoodComment();
            wrapped.add(0, null);
          } catch (Throwable exception) {
            wrapped = ErrorLists.toErrorList(exception);
          }
          reply.reply(wrapped);
        });
      } else {
        channel.setMessageHandler(null);
      }
      channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.flutter_sdk_base.CommonApi.goAppStore" + messageChannelSuffix,
              getCodec());
      if (api != null) {
        channel.setMessageHandler((message, reply) -> {
          ArrayList<Object> wrapped = new ArrayList<Object>();
          // The cast and get run before the try, so a message that is not a list with a String
          // first entry throws out of the handler instead of becoming an error list.
          ArrayList<Object> args = (ArrayList<Object>) message;
          String appIdArg = (String) args.get(0);
          try {
            api.goAppStore(appIdArg);
            wrapped.add(0, null);
          } catch (Throwable exception) {
            wrapped = ErrorLists.toErrorList(exception);
          }
          reply.reply(wrapped);
        });
      } else {
        channel.setMessageHandler(null);
      }
      channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.flutter_sdk_base.CommonApi.jumpToMarket" + messageChannelSuffix,
              getCodec());
      if (api != null) {
        channel.setMessageHandler((message, reply) -> {
          ArrayList<Object> wrapped = new ArrayList<Object>();
          ArrayList<Object> args = (ArrayList<Object>) message;
          String urlArg = (String) args.get(0);
          try {
            api.jumpToMarket(urlArg);
            wrapped.add(0, null);
          } catch (Throwable exception) {
            wrapped = ErrorLists.toErrorList(exception);
          }
          reply.reply(wrapped);
        });
      } else {
        channel.setMessageHandler(null);
      }
      channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.flutter_sdk_base.CommonApi.jumpToApp" + messageChannelSuffix,
              ErrorLists.CommonApi.getCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> {
              ArrayList<Object> wrapped = new ArrayList<Object>();
              ArrayList<Object> args = (ArrayList<Object>) message;
              String idArg = (String) args.get(0);
              try {
                api.jumpToApp(idArg);
                wrapped.add(0, null);
              } catch (Throwable exception) {
                wrapped = ErrorLists.toErrorList(exception);
              }
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
      channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.flutter_sdk_base.CommonApi.jumpToBrowser" + messageChannelSuffix,
              getCodec());
      if (api != null) {
        channel.setMessageHandler((message, reply) -> {
          ArrayList<Object> wrapped = new ArrayList<Object>();
          ArrayList<Object> args = (ArrayList<Object>) message;
          String urlArg = (String) args.get(0);
          try {
            api.jumpToBrowser(urlArg);
            wrapped.add(0, null);
          } catch (Throwable exception) {
            wrapped = ErrorLists.toErrorList(exception);
          }
          reply.reply(wrapped);
        });
      } else {
        channel.setMessageHandler(null);
      }
      channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.flutter_sdk_base.CommonApi.jumpToMarketComment" + messageChannelSuffix,
              getCodec());
      if (api != null) {
        channel.setMessageHandler((message, reply) -> {
          ArrayList<Object> wrapped = new ArrayList<Object>();
          try {
            api.jumpToMarketComment();
            wrapped.add(0, null);
          } catch (Throwable exception) {
            wrapped = ErrorLists.toErrorList(exception);
          }
          reply.reply(wrapped);
        });
      } else {
        channel.setMessageHandler(null);
      }
      channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.flutter_sdk_base.CommonApi.openSystemFileSharing" + messageChannelSuffix,
              ErrorLists.CommonApi.getCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> {
              ArrayList<Object> wrapped = new ArrayList<Object>();
              ArrayList<Object> args = (ArrayList<Object>) message;
              String userPath = (String) args.get(0);
              // No reply is sent here: the list stays empty until the api calls success on
              // OpenFileSharingReply, which then sends [null].
              OpenFileSharingReply resultCallback = new OpenFileSharingReply(wrapped, reply);
              api.openSystemFileSharing(userPath, resultCallback);
            });
      } else {
        channel.setMessageHandler(null);
      }
      channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.flutter_sdk_base.CommonApi.saveFileToUser" + messageChannelSuffix,
              ErrorLists.CommonApi.getCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> {
              ArrayList<Object> wrapped = new ArrayList<Object>();
              ArrayList<Object> args = (ArrayList<Object>) message;
              String sourcePath = (String) args.get(0);
              // Also deferred: SaveFileReply sends [Boolean] once the api calls onResult.
              SaveFileReply resultCallback = new SaveFileReply(wrapped, reply);
              api.saveFileToUser(sourcePath, resultCallback);
            });
      } else {
        channel.setMessageHandler(null);
      }
      channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.flutter_sdk_base.CommonApi.checkAndOpeniOSBluetoothSetting" + messageChannelSuffix,
              ErrorLists.CommonApi.getCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> {
              ArrayList<Object> wrapped = new ArrayList<Object>();
              try {
                api.checkAndOpeniOSBluetoothSetting();
                wrapped.add(0, null);
              } catch (Throwable exception) {
                wrapped = ErrorLists.toErrorList(exception);
              }
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
      // The remaining channels use the shared prefix with the setUpChannel and answer helpers,
      // which give the same [result] or error-list replies as the blocks above.
      String prefix = "dev.flutter.pigeon.flutter_sdk_base.CommonApi.";
      // For these void methods the Answer returns null, so a success reply is [null].
      setUpChannel(binaryMessenger, prefix + "showAlertNotification" + messageChannelSuffix, getCodec(),
          api == null ? null : answer(args -> { api.showAlertNotification(); return null; }));
      setUpChannel(binaryMessenger, prefix + "uploadBaseValueAndroid" + messageChannelSuffix, getCodec(),
          api == null ? null : answer(args -> { api.uploadBaseValueAndroid(); return null; }));
      setUpChannel(binaryMessenger, prefix + "uploadBaseValueIOS" + messageChannelSuffix, getCodec(),
          api == null ? null : answer(args -> { api.uploadBaseValueIOS(); return null; }));
      // Replied to once the account is closed, through VoidReply.success.
      setUpChannel(binaryMessenger, prefix + "closeAccount" + messageChannelSuffix, getCodec(),
          api == null ? null : (message, reply) -> api.closeAccount(new VoidReply(new ArrayList<>(), reply)));
    }

    @NonNull
    static MessageCodec<Object> getCodec() {
      // One shared codec instance serves every CommonApi channel.
      return CommonCodec.INSTANCE;
    }

    /**
     * Behaves like the agreePrivacy handler registered in setUpWithSuffix, but takes the api and
     * reply as parameters; the message is not read.
     */
    static void handleAgreePrivacy(CommonApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      ArrayList<Object> wrapped = new ArrayList<Object>();
      try {
        api.agreePrivacy();
        wrapped.add(0, null);
      } catch (Throwable exception) {
        wrapped = ErrorLists.toErrorList(exception);
      }
      reply.reply(wrapped);
    }

    /**
     * Replies [isPrivacyShown()] or the error list.
     */
    static void handleShowPrivacy(CommonApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      ArrayList<Object> wrapped = new ArrayList<Object>();
      try {
        wrapped.add(0, api.isPrivacyShown());
      } catch (Throwable exception) {
        wrapped = ErrorLists.toErrorList(exception);
      }
      reply.reply(wrapped);
    }

    static void handleShowGoodComment(CommonApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      ArrayList<Object> wrapped = new ArrayList<Object>();
      try {
        api.showGoodComment();
        wrapped.add(0, null);
      } catch (Throwable exception) {
        wrapped = ErrorLists.toErrorList(exception);
      }
      reply.reply(wrapped);
    }

    /**
     * Reads the id from index 0 before the try, so a malformed message throws instead of producing
     * an error reply.
     */
    static void handleGoAppStore(CommonApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      ArrayList<Object> wrapped = new ArrayList<Object>();
      String appIdArg = (String) ((ArrayList<Object>) message).get(0);
      try {
        api.goAppStore(appIdArg);
        wrapped.add(0, null);
      } catch (Throwable exception) {
        wrapped = ErrorLists.toErrorList(exception);
      }
      reply.reply(wrapped);
    }

    static void handleJumpToMarket(CommonApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      ArrayList<Object> wrapped = new ArrayList<Object>();
      String urlArg = (String) ((ArrayList<Object>) message).get(0);
      try {
        api.jumpToMarket(urlArg);
        wrapped.add(0, null);
      } catch (Throwable exception) {
        wrapped = ErrorLists.toErrorList(exception);
      }
      reply.reply(wrapped);
    }

    static void handleJumpToApp(CommonApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      ArrayList<Object> wrapped = new ArrayList<Object>();
      String idArg = (String) ((ArrayList<Object>) message).get(0);
      try {
        api.jumpToApp(idArg);
        wrapped.add(0, null);
      } catch (Throwable exception) {
        wrapped = ErrorLists.toErrorList(exception);
      }
      reply.reply(wrapped);
    }

    static void handleJumpToBrowser(CommonApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      ArrayList<Object> wrapped = new ArrayList<Object>();
      String urlArg = (String) ((ArrayList<Object>) message).get(0);
      try {
        api.jumpToBrowser(urlArg);
        wrapped.add(0, null);
      } catch (Throwable exception) {
        wrapped = ErrorLists.toErrorList(exception);
      }
      reply.reply(wrapped);
    }

    static void handleJumpToMarketComment(CommonApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      ArrayList<Object> wrapped = new ArrayList<Object>();
      try {
        api.jumpToMarketComment();
        wrapped.add(0, null);
      } catch (Throwable exception) {
        wrapped = ErrorLists.toErrorList(exception);
      }
      reply.reply(wrapped);
    }

    /**
     * Only starts the call; OpenFileSharingReply sends the reply when the api calls success.
     */
    static void handleOpenSystemFileSharing(CommonApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      ArrayList<Object> wrapped = new ArrayList<Object>();
      api.openSystemFileSharing((String) ((ArrayList<Object>) message).get(0), new OpenFileSharingReply(wrapped, reply));
    }

    /**
     * Deferred like handleOpenSystemFileSharing; SaveFileReply sends the Boolean result.
     */
    static void handleSaveFileToUser(CommonApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      ArrayList<Object> wrapped = new ArrayList<Object>();
      api.saveFileToUser((String) ((ArrayList<Object>) message).get(0), new SaveFileReply(wrapped, reply));
    }

    /**
     * Replies [null] once the api returns, or the error list if it throws.
     */
    static void handleCheckAndOpeniOSBluetoothSetting(CommonApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      ArrayList<Object> wrapped = new ArrayList<Object>();
      try {
        api.checkAndOpeniOSBluetoothSetting();
        wrapped.add(0, null);
      } catch (Throwable exception) {
        wrapped = ErrorLists.toErrorList(exception);
      }
      reply.reply(wrapped);
    }
  }

  /**
   * Both overrides only call super, so values are read and written exactly as StandardMessageCodec
   * does.
   */
  public static class CommonCodec extends StandardMessageCodec {
    /**
     * The single shared instance that CommonApi.getCodec returns.
     */
    public static final CommonCodec INSTANCE = new CommonCodec();

    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
      return super.readValueOfType(type, buffer);
    }

    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value) {
      super.writeValue(stream, value);
    }
  }

  public interface SuccessCallback {
    /**
     * Signals that the work finished, without carrying a value.
     */
    void success();
  }

  public interface ValueCallback {
    /**
     * Delivers a non-null result; SaveFileReply expects it to be a Boolean.
     */
    void onResult(@NonNull Object result);
  }
}
