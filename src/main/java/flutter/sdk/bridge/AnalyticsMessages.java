package flutter.sdk.bridge;

import static flutter.sdk.bridge.ErrorLists.answer;
import static flutter.sdk.bridge.ErrorLists.setUpChannel;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

import java.util.List;
import java.util.Map;

/**
 * Crash reports and analytics events from Flutter, on the channels
 * "dev.flutter.pigeon.flutter_sdk_base.AnalyticsHandler.<method>". Each reply is a list: [null],
 * or the error list of ErrorLists.toErrorList.
 */
public class AnalyticsMessages {

  public interface AnalyticsHandler {
    void initSdk(@NonNull String appKey, @NonNull String channel);

    void initCrashSdk(@NonNull String appKey, @NonNull String channel);

    /**
     * A Dart error: its text, its stack as frame maps ("file", "line", "class", "method"), where
     * it was thrown and what the app adds.
     */
    void reportError(@NonNull String exception, @NonNull List<Object> stackTraceElements,
        @NonNull String reason, @NonNull String information);

    void recordException(@NonNull String exception, @NonNull List<Object> stackTraceElements,
        @NonNull String reason, @NonNull String information);

    void recordCrash(@NonNull String exception, @NonNull List<Object> stackTraceElements,
        @NonNull String reason, @NonNull String information);

    void reportErrorMessage(@NonNull String errorMsg);

    void logError(@NonNull String errorMsg);

    void setUserId(@NonNull String userId);

    void trackPage(@NonNull String eventName);

    void trackScreen(@NonNull String eventName);

    void trackEvent(@NonNull String eventName);

    void trackEvent(@NonNull String eventName, @NonNull Map<Object, Object> eventParameters);

    void trackEventWithParams(@NonNull String eventName, @NonNull Map<String, String> eventParameters);

    void onEvent(@NonNull String eventName);

    void onEventStart(@NonNull String eventName);

    void onEventEnd(@NonNull String eventName);

    static MessageCodec<Object> getCodec() {
      return BridgeCodec.INSTANCE;
    }

    /** Sets up an instance of `AnalyticsHandler` to handle messages through the `binaryMessenger`. */
    @SuppressWarnings("unchecked")
    static void setUp(BinaryMessenger binaryMessenger, AnalyticsHandler api) {
      String prefix = "dev.flutter.pigeon.flutter_sdk_base.AnalyticsHandler.";
      MessageCodec<Object> codec = getCodec();
      setUpChannel(binaryMessenger, prefix + "initSdk", codec, api == null ? null : answer(args -> {
        api.initSdk((String) args.get(0), (String) args.get(1));
        return null;
      }));
      setUpChannel(binaryMessenger, prefix + "initCrashSdk", codec, api == null ? null : answer(args -> {
        api.initCrashSdk((String) args.get(0), (String) args.get(1));
        return null;
      }));
      setUpChannel(binaryMessenger, prefix + "reportError", codec, api == null ? null : answer(args -> {
        api.reportError((String) args.get(0), (List<Object>) args.get(1),
            (String) args.get(2), (String) args.get(3));
        return null;
      }));
      setUpChannel(binaryMessenger, prefix + "recordException", codec, api == null ? null : answer(args -> {
        api.recordException((String) args.get(0), (List<Object>) args.get(1),
            (String) args.get(2), (String) args.get(3));
        return null;
      }));
      setUpChannel(binaryMessenger, prefix + "recordCrash", codec, api == null ? null : answer(args -> {
        api.recordCrash((String) args.get(0), (List<Object>) args.get(1),
            (String) args.get(2), (String) args.get(3));
        return null;
      }));
      setUpChannel(binaryMessenger, prefix + "reportErrorMessage", codec, api == null ? null : answer(args -> {
        api.reportErrorMessage((String) args.get(0));
        return null;
      }));
      setUpChannel(binaryMessenger, prefix + "logError", codec, api == null ? null : answer(args -> {
        api.logError((String) args.get(0));
        return null;
      }));
      setUpChannel(binaryMessenger, prefix + "setUserId", codec, api == null ? null : answer(args -> {
        api.setUserId((String) args.get(0));
        return null;
      }));
      setUpChannel(binaryMessenger, prefix + "trackPage", codec, api == null ? null : answer(args -> {
        api.trackPage((String) args.get(0));
        return null;
      }));
      setUpChannel(binaryMessenger, prefix + "trackScreen", codec, api == null ? null : answer(args -> {
        api.trackScreen((String) args.get(0));
        return null;
      }));
      // One channel for both forms: [name] or [name, parameters].
      setUpChannel(binaryMessenger, prefix + "trackEvent", codec, api == null ? null : answer(args -> {
        if (args.size() > 1) {
          api.trackEvent((String) args.get(0), (Map<Object, Object>) args.get(1));
        } else {
          api.trackEvent((String) args.get(0));
        }
        return null;
      }));
      setUpChannel(binaryMessenger, prefix + "trackEventWithParams", codec, api == null ? null : answer(args -> {
        api.trackEventWithParams((String) args.get(0), (Map<String, String>) args.get(1));
        return null;
      }));
      setUpChannel(binaryMessenger, prefix + "onEvent", codec, api == null ? null : answer(args -> {
        api.onEvent((String) args.get(0));
        return null;
      }));
      setUpChannel(binaryMessenger, prefix + "onEventStart", codec, api == null ? null : answer(args -> {
        api.onEventStart((String) args.get(0));
        return null;
      }));
      setUpChannel(binaryMessenger, prefix + "onEventEnd", codec, api == null ? null : answer(args -> {
        api.onEventEnd((String) args.get(0));
        return null;
      }));
    }
  }
}
