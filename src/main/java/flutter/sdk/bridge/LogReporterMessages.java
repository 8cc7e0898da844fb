package flutter.sdk.bridge;

import static flutter.sdk.bridge.ErrorLists.answer;
import static flutter.sdk.bridge.ErrorLists.setUpChannel;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

/**
 * The app's log files, written and uploaded for Flutter, on the channels
 * "dev.flutter.pigeon.flutter_sdk_base.LogReporterApi.<method>". Each reply is a list: [result],
 * or the error list of ErrorLists.toErrorList.
 */
public class LogReporterMessages {

  public interface LogReporterApi {
    /** Adds a line to the log. */
    void info(@NonNull String log);

    /** Adds a line to the log. */
    void logMessage(@NonNull String log);

    /** The user now signed in: the logs so far are flushed and uploaded as theirs. */
    void setUserId(@NonNull String userId);

    void uploadLog(@NonNull String userId, @NonNull Long bizType);

    void uploadFile(@NonNull String filePath, @NonNull String userId, @NonNull String businessType,
        @NonNull Long bizType);

    /** The path of the named log file, "" when there is none. */
    @NonNull
    String getSceneLogFilePath(@NonNull String sceneName);

    static MessageCodec<Object> getCodec() {
      return BridgeCodec.INSTANCE;
    }

    /** Sets up an instance of `LogReporterApi` to handle messages through the `binaryMessenger`. */
    static void setUp(BinaryMessenger binaryMessenger, LogReporterApi api) {
      String prefix = "dev.flutter.pigeon.flutter_sdk_base.LogReporterApi.";
      MessageCodec<Object> codec = getCodec();
      setUpChannel(binaryMessenger, prefix + "info", codec, api == null ? null : answer(args -> {
        api.info((String) args.get(0));
        return null;
      }));
      setUpChannel(binaryMessenger, prefix + "logMessage", codec, api == null ? null : answer(args -> {
        api.logMessage((String) args.get(0));
        return null;
      }));
      setUpChannel(binaryMessenger, prefix + "setUserId", codec, api == null ? null : answer(args -> {
        api.setUserId((String) args.get(0));
        return null;
      }));
      setUpChannel(binaryMessenger, prefix + "uploadLog", codec, api == null ? null : answer(args -> {
        api.uploadLog((String) args.get(0), ((Number) args.get(1)).longValue());
        return null;
      }));
      setUpChannel(binaryMessenger, prefix + "uploadFile", codec, api == null ? null : answer(args -> {
        api.uploadFile((String) args.get(0), (String) args.get(1), (String) args.get(2),
            ((Number) args.get(3)).longValue());
        return null;
      }));
      setUpChannel(binaryMessenger, prefix + "getSceneLogFilePath", codec, api == null ? null
          : answer(args -> api.getSceneLogFilePath((String) args.get(0))));
    }
  }
}
