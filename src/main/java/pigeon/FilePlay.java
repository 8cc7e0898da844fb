package pigeon;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import flutter.sdk.bridge.ErrorLists;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Generated-style class from Pigeon: playback of a recorded result's audio. Flutter calls
 * FilePlayHost; the app answers on FilePlayFlutter.
 */
public abstract class FilePlay {

  /** Generated interface from Pigeon that represents a handler of messages from Flutter. */
  public interface HostApi {

    /** Plays audioPath from startTime to endTime (ms); startMeasureId comes back at the end. */
    void onPlayResultAudio(@NonNull String audioPath, @NonNull Long startTime, @NonNull Long endTime,
        @NonNull Long startMeasureId) throws IOException;

    void stopResultAudio();

    /** The codec used by HostApi. */
    static @NonNull MessageCodec<Object> getCodec() {
      return new StandardMessageCodec();
    }

    /** Sets up an instance of `HostApi` to handle messages through the `binaryMessenger`. */
    static void setUp(@NonNull BinaryMessenger binaryMessenger, @Nullable HostApi api) {
      ErrorLists.setUpChannel(binaryMessenger,
          "dev.flutter.pigeon.flutter_sdk_practice.FilePlayHost.onPlayResultAudio", getCodec(),
          api == null ? null : ErrorLists.answer(args -> {
            String audioPathArg = (String) args.get(0);
            Number startTimeArg = (Number) args.get(1);
            Number endTimeArg = (Number) args.get(2);
            Number startMeasureIdArg = (Number) args.get(3);
            if (audioPathArg == null || startTimeArg == null || endTimeArg == null || startMeasureIdArg == null) {
              throw new NullPointerException("An argument of onPlayResultAudio is unexpectedly null.");
            }
            api.onPlayResultAudio(audioPathArg, startTimeArg.longValue(), endTimeArg.longValue(),
                startMeasureIdArg.longValue());
            return null;
          }));
      ErrorLists.setUpChannel(binaryMessenger,
          "dev.flutter.pigeon.flutter_sdk_practice.FilePlayHost.stopResultAudio", getCodec(),
          api == null ? null : ErrorLists.answer(args -> {
            api.stopResultAudio();
            return null;
          }));
    }
  }

  /** Generated class from Pigeon that represents Flutter messages that can be called from Java. */
  public static class FlutterApi {
    private final @NonNull BinaryMessenger binaryMessenger;

    public FlutterApi(@NonNull BinaryMessenger argBinaryMessenger) {
      this.binaryMessenger = argBinaryMessenger;
    }

    /** Called when Flutter has taken the message; whatever it answers is dropped. */
    public interface Reply {
      void reply(Object reply);
    }

    /** The playing position, in seconds. */
    public void setPlaybackSpeed(@NonNull Double positionArg, @NonNull Reply callback) {
      send("setPlaybackSpeed", positionArg, callback);
    }

    /** The end of the segment: the start measure id that onPlayResultAudio was given. */
    public void seekPlayback(@NonNull Long startMeasureIdArg, @NonNull Reply callback) {
      send("seekPlayback", startMeasureIdArg, callback);
    }

    private void send(String method, Object arg, Reply callback) {
      BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
          "dev.flutter.pigeon.flutter_sdk_practice.FilePlayFlutter." + method, HostApi.getCodec());
      channel.send(new ArrayList<Object>(Collections.singletonList(arg)), channelReply -> callback.reply(null));
    }
  }
}
