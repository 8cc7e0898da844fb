/*
 * Connects map-style channel calls from Dart to an AudioHostApi implementation, and provides
 * helpers for building such handlers. AudioHostApi.setUp registers one BasicMessageChannel per
 * audio method under fixed names, all using AudioCodec. Handlers null-check their arguments, then
 * pass the api a Reply object that shares a fresh HashMap. When the api answers, that map receives
 * "result", or "error" built by createErrorMap, and is sent. A failure thrown before the api
 * answers is caught in the handler and sent at once as an "error" entry, and stop answers
 * synchronously.
 */
package flutter.sdk.bridge;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

/**
 * map处理
 */
public abstract class ErrorMaps {

  /**
   * Returns the same map as createErrorMap; the reply classes and handlers call it under this
   * name.
   */
  @NonNull
  public static Map toErrorMap(@NonNull Throwable error) {
      return createErrorMap(error);
  }

  @NonNull
  public static Map createErrorMap(@NonNull Throwable error) {
      // The keys mirror toErrorList's entries: "message" is toString(), "code" the simple class
      // name, and "details" the cause and stack trace. For IOException("missing") this gives
      // message "java.io.IOException: missing" and code "IOException".
      Map<String, Object> errorMap = new HashMap<>();
      errorMap.put("message", error.toString());
      errorMap.put("code", error.getClass().getSimpleName());
      errorMap.put(
          "details", "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error));
      return errorMap;
  }

  /** A method that answers through its reply, at once or later. */
  public interface Call {
    /**
     * The method must answer through reply, at once or later; nothing is sent until it does.
     */
    void run(ArrayList<Object> args, Reply<Object> reply);
  }

  /**
   * A handler whose reply map holds "result" or "error" (the error map) once the method answers;
   * a method that throws answers its error.
   */
  @NonNull
  public static BasicMessageChannel.MessageHandler<Object> answerMap(@NonNull Call method) {
    return (message, reply) -> {
      // One map per message, shared by both callbacks: whichever callback runs writes its key and
      // sends the map.
      Map<String, Object> wrapped = new HashMap<>();
      Reply<Object> answer = new Reply<Object>() {
        @Override
        public void onSuccess(Object result) {
          wrapped.put("result", result);
          reply.reply(wrapped);
        }

        @Override
        public void onError(@NonNull Throwable error) {
          wrapped.put("error", createErrorMap(error));
          reply.reply(wrapped);
        }
      };
      // Call.run declares no checked exceptions, so catching Error and RuntimeException covers
      // everything it can throw; a message that is not a list fails the cast here and is also
      // answered as an error.
      try {
        method.run((ArrayList<Object>) message, answer);
      } catch (Error | RuntimeException exception) {
        answer.onError(exception);
      }
    };
  }

  /** The argument at index, which must not be null. */
  public static Object argument(ArrayList<Object> args, int index) {
    // ArrayList.get throws IndexOutOfBoundsException for an index past the end; a null that is
    // present instead produces a NullPointerException naming the index, e.g. "argument 1
    // unexpectedly null."
    Object value = args.get(index);
    if (value == null) {
      throw new NullPointerException("argument " + index + " unexpectedly null.");
    }
    return value;
  }

  /**
   * The implementation calls onSuccess or onError to send the reply, either at once or later.
   */
  public interface Reply<T> {
    void onSuccess(T result);

    void onError(@NonNull Throwable error);
  }

  /**
   * 音频播放接口
   */
  public interface AudioHostApi {
    /**
     * May throw IOException synchronously; the registered channel handler turns that into an
     * "error" reply.
     */
    void playAssets(@NonNull String pathArg, Reply<Void> callback) throws IOException;

    void playAssetsPackage(@NonNull String pathArg, @NonNull String packageNameArg, Reply<Void> callback) throws IOException;

    void playAssetsTime(@NonNull String pathArg, @NonNull Long startTimeArg, Reply<Void> callback) throws IOException;

    void play(@NonNull String pathArg, Reply<Void> callback) throws IOException;

    void playTime(@NonNull String pathArg, @NonNull Long startTimeArg, Reply<Void> callback) throws IOException;

    /**
     * Declares no checked exception, so its channel handler catches only Error and
     * RuntimeException.
     */
    void getAudioDuration(@NonNull String pathArg, Reply<Long> callback);

    /**
     * Synchronous: the stop handler replies as soon as this returns.
     */
    void stop();

    /**
     * 注册各音频通道的消息处理
     */
    static void setUp(BinaryMessenger binaryMessenger, AudioHostApi api) {
      // These channel names carry no suffix, unlike CommonApi's.
      BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.AudioHostApi.getAudioDuration", getCodec());
      if (api != null) {
        channel.setMessageHandler((message, reply) -> {
          Map<String, Object> wrapped = new HashMap<>();
          try {
            ArrayList<Object> args = (ArrayList<Object>) message;
            String getAudioDurationAssetsPathArg = (String) args.get(0);
            // Thrown inside the try, so a null path is answered with code "NullPointerException"
            // and never reaches the api.
            if (getAudioDurationAssetsPathArg == null) {
              throw new NullPointerException("pathArg unexpectedly null.");
            }
            // AudioDurationReply shares wrapped and sends it with "result" or "error" once the api
            // answers.
            AudioDurationReply resultCallback = new AudioDurationReply(wrapped, reply);
            api.getAudioDuration(getAudioDurationAssetsPathArg, resultCallback);
          } catch (Error | RuntimeException exception) {
            // Also covers a message that is not a list or has no index 0, because the cast and get
            // sit inside the try.
            wrapped.put("error", ErrorMaps.toErrorMap(exception));
            reply.reply(wrapped);
          }
        });
      } else {
        channel.setMessageHandler(null);
      }
      ///播放资源音频
      channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.AudioHostApi.playAssets", getCodec());
      if (api != null) {
        channel.setMessageHandler((message, reply) -> {
          Map<String, Object> wrapped = new HashMap<>();
          try {
            ArrayList<Object> args = (ArrayList<Object>) message;
            String playAssetsPathArg = (String) args.get(0);
            if (playAssetsPathArg == null) {
              throw new NullPointerException("pathArg unexpectedly null.");
            }
            PlayAssetsReply resultCallback = new PlayAssetsReply(wrapped, reply);
            api.playAssets(playAssetsPathArg, resultCallback);
          } catch (Error | RuntimeException | IOException exception) {
            wrapped.put("error", ErrorMaps.toErrorMap(exception));
            reply.reply(wrapped);
          }
        });
      } else {
        channel.setMessageHandler(null);
      }
      ///播放资源音频
      channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.AudioHostApi.playAssetsPackage", getCodec());
      if (api != null) {
        channel.setMessageHandler((message, reply) -> {
          Map<String, Object> wrapped = new HashMap<>();
          try {
            ArrayList<Object> args = (ArrayList<Object>) message;
            String pathArg = (String) args.get(0);
            if (pathArg == null) {
              throw new NullPointerException("pathArg unexpectedly null.");
            }
            // Index 1 holds the package name; both arguments are required.
            String packageNameArg = (String) args.get(1);
            if (packageNameArg == null) {
              throw new NullPointerException("packageNameArg unexpectedly null.");
            }
            PlayAssetsPackageReply resultCallback = new PlayAssetsPackageReply(wrapped, reply);
            api.playAssetsPackage(pathArg, packageNameArg, resultCallback);
          } catch (Error | RuntimeException | IOException exception) {
            wrapped.put("error", ErrorMaps.toErrorMap(exception));
            reply.reply(wrapped);
          }
        });
      } else {
        channel.setMessageHandler(null);
      }
      /// 播放资源音频指定播放时间
      channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.AudioHostApi.playAssetsTime", getCodec());
      if (api != null) {
        channel.setMessageHandler((message, reply) -> {
          Map<String, Object> wrapped = new HashMap<>();
          try {
            ArrayList<Object> args = (ArrayList<Object>) message;
            String playAssetsPathArg = (String) args.get(0);
            if (playAssetsPathArg == null) {
              throw new NullPointerException("pathArg unexpectedly null.");
            }
            // Read as Number because StandardMessageCodec decodes integers that fit in 32 bits as
            // Integer and larger ones as Long; longValue() accepts both, e.g. Integer 1500 becomes
            // 1500L.
            Number startTimeArgArgNum = (Number) args.get(1);
            if (startTimeArgArgNum == null) {
              throw new NullPointerException("startTimeArg unexpectedly null.");
            }
            PlayAssetsTimeReply resultCallback = new PlayAssetsTimeReply(wrapped, reply);
            api.playAssetsTime(playAssetsPathArg, startTimeArgArgNum.longValue(), resultCallback);
          } catch (Error | RuntimeException | IOException exception) {
            wrapped.put("error", ErrorMaps.toErrorMap(exception));
            reply.reply(wrapped);
          }
        });
      } else {
        channel.setMessageHandler(null);
      }
      // 播放音频
      channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.AudioHostApi.play", getCodec());
      if (api != null) {
        channel.setMessageHandler((message, reply) -> {
          Map<String, Object> wrapped = new HashMap<>();
          try {
            ArrayList<Object> args = (ArrayList<Object>) message;
            String playPathArg = (String) args.get(0);
            if (playPathArg == null) {
              throw new NullPointerException("pathArg unexpectedly null.");
            }
            PlayReply resultCallback = new PlayReply(wrapped, reply);
            api.play(playPathArg, resultCallback);
          } catch (Error | RuntimeException | IOException exception) {
            wrapped.put("error", ErrorMaps.toErrorMap(exception));
            reply.reply(wrapped);
          }
        });
      } else {
        channel.setMessageHandler(null);
      }
      // 从指定时间播放音频
      channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.AudioHostApi.playTime", getCodec());
      if (api != null) {
        channel.setMessageHandler((message, reply) -> {
          Map<String, Object> wrapped = new HashMap<>();
          try {
            ArrayList<Object> args = (ArrayList<Object>) message;
            String playPathArg = (String) args.get(0);
            if (playPathArg == null) {
              throw new NullPointerException("pathArg unexpectedly null.");
            }
            Number startTimeNum = (Number) args.get(1);
            if (startTimeNum == null) {
              throw new NullPointerException("startTimeArg unexpectedly null.");
            }
            PlayTimeReply resultCallback = new PlayTimeReply(wrapped, reply);
            // Same widening as in playAssetsTime before the api call.
            api.playTime(playPathArg, startTimeNum.longValue(), resultCallback);
          } catch (Error | RuntimeException | IOException exception) {
            wrapped.put("error", ErrorMaps.toErrorMap(exception));
            reply.reply(wrapped);
          }
        });
      } else {
        channel.setMessageHandler(null);
      }
      // 停止
      channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.AudioHostApi.stop", getCodec());
      if (api != null) {
        channel.setMessageHandler((message, reply) -> {
          Map<String, Object> wrapped = new HashMap<>();
          try {
            // There is no callback: a normal return means success, stored as "result" null.
            api.stop();
            wrapped.put("result", null);
          } catch (Error | RuntimeException exception) {
            wrapped.put("error", ErrorMaps.toErrorMap(exception));
          }
          // Sent after either branch, so each stop message gets exactly one reply.
          reply.reply(wrapped);
        });
      } else {
        channel.setMessageHandler(null);
      }
    }

    /**
     * 返回消息编解码器
     */
    @NonNull
    static MessageCodec<Object> getCodec() {
      // The shared AudioCodec instance, which adds nothing to StandardMessageCodec.
      return AudioCodec.INSTANCE;
    }

    /**
     * 播放资源音频普通播放
     */
    static void handlePlayAssets(AudioHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) throws IOException {
      // Mirrors the playAssets channel handler but catches only Error and RuntimeException, so an
      // IOException from the api propagates to this method's caller instead of becoming an "error"
      // reply.
      Map<String, Object> wrapped = new HashMap<>();
      try {
        ArrayList<Object> args = (ArrayList<Object>) message;
        String pathArg = (String) args.get(0);
        if (pathArg == null) {
          throw new NullPointerException("pathArg unexpectedly null.");
        }
        PlayAssetsReply resultCallback = new PlayAssetsReply(wrapped, reply);
        api.playAssets(pathArg, resultCallback);
      } catch (Error | RuntimeException exception) {
        wrapped.put("error", ErrorMaps.toErrorMap(exception));
        reply.reply(wrapped);
      }
    }

    /**
     * 播放资源音频包assets播放
     */
    static void handlePlayAssetsPackage(AudioHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) throws IOException {
      // Same flow as the playAssetsPackage channel handler; an IOException propagates to the
      // caller.
      Map<String, Object> wrapped = new HashMap<>();
      try {
        ArrayList<Object> args = (ArrayList<Object>) message;
        String pathArg = (String) args.get(0);
        if (pathArg == null) {
          throw new NullPointerException("pathArg unexpectedly null.");
        }
        String packageNameArg = (String) args.get(1);
        if (packageNameArg == null) {
          throw new NullPointerException("packageNameArg unexpectedly null.");
        }
        PlayAssetsPackageReply resultCallback = new PlayAssetsPackageReply(wrapped, reply);
        api.playAssetsPackage(pathArg, packageNameArg, resultCallback);
      } catch (Error | RuntimeException exception) {
        wrapped.put("error", ErrorMaps.toErrorMap(exception));
        reply.reply(wrapped);
      }
    }

    /**
     * 资源播放指定时间播放
     */
    static void handlePlayAssetsTime(AudioHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) throws IOException {
      // Widens the start time as the playAssetsTime channel handler does; an IOException
      // propagates to the caller.
      Map<String, Object> wrapped = new HashMap<>();
      try {
        ArrayList<Object> args = (ArrayList<Object>) message;
        String pathArg = (String) args.get(0);
        if (pathArg == null) {
          throw new NullPointerException("pathArg unexpectedly null.");
        }
        Number startTimeArgArgNum = (Number) args.get(1);
        if (startTimeArgArgNum == null) {
          throw new NullPointerException("startTimeArg unexpectedly null.");
        }
        PlayAssetsTimeReply resultCallback = new PlayAssetsTimeReply(wrapped, reply);
        api.playAssetsTime(pathArg, startTimeArgArgNum.longValue(), resultCallback);
      } catch (Error | RuntimeException exception) {
        wrapped.put("error", ErrorMaps.toErrorMap(exception));
        reply.reply(wrapped);
      }
    }

    /**
     * 播放音频
     */
    static void handlePlay(AudioHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) throws IOException {
      // Same flow as the play channel handler; an IOException propagates to the caller.
      Map<String, Object> wrapped = new HashMap<>();
      try {
        ArrayList<Object> args = (ArrayList<Object>) message;
        String pathArg = (String) args.get(0);
        if (pathArg == null) {
          throw new NullPointerException("pathArg unexpectedly null.");
        }
        PlayReply resultCallback = new PlayReply(wrapped, reply);
        api.play(pathArg, resultCallback);
      } catch (Error | RuntimeException exception) {
        wrapped.put("error", ErrorMaps.toErrorMap(exception));
        reply.reply(wrapped);
      }
    }

    /**
     * 从指定时间播放音频
     */
    static void handlePlayTime(AudioHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) throws IOException {
      // Same flow as the playTime channel handler; an IOException propagates to the caller.
      Map<String, Object> wrapped = new HashMap<>();
      try {
        ArrayList<Object> args = (ArrayList<Object>) message;
        String pathArg = (String) args.get(0);
        if (pathArg == null) {
          throw new NullPointerException("pathArg unexpectedly null.");
        }
        Number startTimeNum = (Number) args.get(1);
        if (startTimeNum == null) {
          throw new NullPointerException("startTimeArg unexpectedly null.");
        }
        PlayTimeReply resultCallback = new PlayTimeReply(wrapped, reply);
        api.playTime(pathArg, startTimeNum.longValue(), resultCallback);
      } catch (Error | RuntimeException exception) {
        wrapped.put("error", ErrorMaps.toErrorMap(exception));
        reply.reply(wrapped);
      }
    }

    /**
     * 获取音频时长
     */
    static void handleGetAudioDuration(AudioHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      // Same flow as the getAudioDuration channel handler; AudioDurationReply sends the reply.
      Map<String, Object> wrapped = new HashMap<>();
      try {
        ArrayList<Object> args = (ArrayList<Object>) message;
        String pathArg = (String) args.get(0);
        if (pathArg == null) {
          throw new NullPointerException("pathArg unexpectedly null.");
        }
        AudioDurationReply resultCallback = new AudioDurationReply(wrapped, reply);
        api.getAudioDuration(pathArg, resultCallback);
      } catch (Error | RuntimeException exception) {
        wrapped.put("error", ErrorMaps.toErrorMap(exception));
        reply.reply(wrapped);
      }
    }

    /**
     * 停止
     */
    static void handleStop(AudioHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      // Synchronous like the stop channel handler: replies {"result": null} or the error map.
      Map<String, Object> wrapped = new HashMap<>();
      try {
        api.stop();
        wrapped.put("result", null);
      } catch (Error | RuntimeException exception) {
        wrapped.put("error", ErrorMaps.toErrorMap(exception));
      }
      reply.reply(wrapped);
    }
  }

  /**
   * 音频消息编解码器
   */
  public static class AudioCodec extends StandardMessageCodec {
    /**
     * No overrides, so it behaves exactly as StandardMessageCodec.
     */
    public static final AudioCodec INSTANCE = new AudioCodec();
  }
}
