package flutter.tuner.plugin.controller;

import flutter.sdk.bridge.ErrorLists;
import flutter.sdk.bridge.ErrorMaps;

import java.util.ArrayList;
import java.util.Arrays;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

/**
 * Generated class from Pigeon: the tuner's Dart API. Dart calls Listener on
 * "dev.flutter.pigeon.Listener.<method>" (permission, recording, the page's pause and resume);
 * the app sends Dart each frame's pitch and level, and the granted permission, through Sender.
 */
public class ControllerApi {

  /** Called by Dart. Each method answers at once, with no value. */
  public interface Listener {
    void checkRecordPermission();

    void startRecording();

    void pauseRecording();

    void resumeRecording();

    void stopRecording();

    void finishRecording();

    void startRecordingToFile(String recordPath);

    void startLogging(String recordPath);

    void stopIfIdle();

    void release();

    void onPause();

    void onResume();

    void onFileWritten(String path);

    /** The codec used by Listener. */
    static MessageCodec<Object> getCodec() {
      return StandardMessageCodec.INSTANCE;
    }

    /** Sets up an instance of `Listener` to handle messages through the `binaryMessenger`. */
    static void setUp(BinaryMessenger binaryMessenger, Listener api) {
      channel(binaryMessenger, "checkRecordPermission", api == null ? null : args -> api.checkRecordPermission());
      channel(binaryMessenger, "startRecording", api == null ? null : args -> api.startRecording());
      channel(binaryMessenger, "pauseRecording", api == null ? null : args -> api.pauseRecording());
      channel(binaryMessenger, "resumeRecording", api == null ? null : args -> api.resumeRecording());
      channel(binaryMessenger, "stopRecording", api == null ? null : args -> api.stopRecording());
      channel(binaryMessenger, "finishRecording", api == null ? null : args -> api.finishRecording());
      channel(binaryMessenger, "startRecordingToFile", api == null ? null : args ->
          api.startRecordingToFile(string(args, 0)));
      channel(binaryMessenger, "startLogging", api == null ? null : args ->
          api.startLogging(string(args, 0)));
      channel(binaryMessenger, "stopIfIdle", api == null ? null : args -> api.stopIfIdle());
      channel(binaryMessenger, "release", api == null ? null : args -> api.release());
      channel(binaryMessenger, "onPause", api == null ? null : args -> api.onPause());
      channel(binaryMessenger, "onResume", api == null ? null : args -> api.onResume());
      channel(binaryMessenger, "onFileWritten", api == null ? null : args ->
          api.onFileWritten(string(args, 0)));
    }
  }

  /** Handles one call with its arguments. */
  private interface Call {
    void run(ArrayList<Object> args);
  }

  /**
   * The channel of one method; a null call clears its handler. The reply map holds "result"
   * (null) or "error"; an argument that is missing or of the wrong type is an "error" reply.
   */
  private static void channel(BinaryMessenger binaryMessenger, String method, Call call) {
    ErrorLists.setUpChannel(binaryMessenger, "dev.flutter.pigeon.Listener." + method,
        Listener.getCodec(), call == null ? null : ErrorMaps.answerMap((args, reply) -> {
          call.run(args);
          reply.onSuccess(null);
        }));
  }

  private static String string(ArrayList<Object> args, int index) {
    return (String) ErrorMaps.argument(args, index);
  }

  /** Calls Dart: a frame's pitch (Hz) and level (dB), and that recording may start (void). */
  public static class Sender {
    private final BinaryMessenger binaryMessenger;

    public Sender(BinaryMessenger argBinaryMessenger) {
      this.binaryMessenger = argBinaryMessenger;
    }

    public interface Reply<T> {
      void reply(T reply);
    }

    /** Sender sends only standard types. */
    static MessageCodec<Object> getCodec() {
      return StandardMessageCodec.INSTANCE;
    }

    public void sendLocation(Double pitchArg, Double dbArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel = new BasicMessageChannel<>(
          binaryMessenger, "dev.flutter.pigeon.Sender.sendLocation", getCodec());
      channel.send(new ArrayList<Object>(Arrays.asList(pitchArg, dbArg)),
          channelReply -> callback.reply(null));
    }

    public void sendVoid(Reply<Void> callback) {
      BasicMessageChannel<Object> channel = new BasicMessageChannel<>(
          binaryMessenger, "dev.flutter.pigeon.Sender.sendVoid", getCodec());
      channel.send(null, channelReply -> callback.reply(null));
    }
  }
}
