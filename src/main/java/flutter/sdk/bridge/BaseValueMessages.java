/*
 * Connects Flutter's BaseValueApi calls to a native implementation of tokens, app and device
 * details, typed key-value storage and the language setting. setUp registers one channel per
 * interface method. Each handler reads its arguments by position from the incoming list, casts
 * them, calls the matching method and returns its result, or null for void methods. Integer
 * arguments are widened through Number, and the language arrives as an enum index. All channels
 * share one codec instance.
 */
package flutter.sdk.bridge;

import static flutter.sdk.bridge.ErrorLists.answer;
import static flutter.sdk.bridge.ErrorLists.setUpChannel;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

/**
 * The app's stored values and settings, asked for by Flutter on the channels
 * "dev.flutter.pigeon.flutter_sdk_base.BaseValueApi.<method>". Each reply is a list: [result],
 * or the error list of ErrorLists.toErrorList.
 */
public class BaseValueMessages {

  /** The app's language; Dart sends its index. AUTO follows the system's language. */
  public enum LanguageType {
    /**
     * Dart sends the constant's position, so ZH is 0, EN is 1 and AUTO is 2; reordering or
     * inserting constants changes which language an index selects.
     */
    ZH,
    EN,
    AUTO
  }

  /**
   * Implemented on the native side; setUp binds one channel to each method, and each method's
   * return value becomes that call's result.
   */
  public interface BaseValueApi {
    @NonNull
    String getToken();

    void saveToken(@NonNull String token);

    @NonNull
    String getPushToken();

    @NonNull
    Boolean isDebug();

    @NonNull
    Boolean isHostDebug();

    @NonNull
    String getChannel();

    @NonNull
    String getVersion();

    @NonNull
    String getAppName();

    @NonNull
    String getAppPackage();

    @NonNull
    String getDevicesId();

    /** 1 for a phone, 2 for a tablet. */
    @NonNull
    Long getDevicesType();

    void saveString(@NonNull String key, @NonNull String value);

    @NonNull
    String getString(@NonNull String key, @NonNull String defaultValue);

    void saveBool(@NonNull String key, @NonNull Boolean value);

    @NonNull
    Boolean getBool(@NonNull String key, @NonNull Boolean defaultValue);

    /** Dart's int arrives as a Long (an Integer when it fits in 32 bits). */
    void saveInt(@NonNull String key, @NonNull Long value);

    @NonNull
    Long getInt(@NonNull String key, @NonNull Long defaultValue);

    void saveDouble(@NonNull String key, @NonNull Double value);

    @NonNull
    Double getDouble(@NonNull String key, @NonNull Double defaultValue);

    void setLanguageType(@NonNull LanguageType languageType);

    /**
     * Every channel set up here shares this one instance, which encodes exactly as
     * StandardMessageCodec because BridgeCodec only delegates.
     */
    static MessageCodec<Object> getCodec() {
      return BridgeCodec.INSTANCE;
    }

    /** Sets up an instance of `BaseValueApi` to handle messages through the `binaryMessenger`. */
    static void setUp(BinaryMessenger binaryMessenger, BaseValueApi api) {
      // A channel's name is this prefix plus the method name, and it must match the name Dart
      // sends on letter for letter.
      String prefix = "dev.flutter.pigeon.flutter_sdk_base.BaseValueApi.";
      MessageCodec<Object> codec = getCodec();
      // When api is null, every setUpChannel call below receives a null handler rather than a
      // lambda that would dereference api.
      setUpChannel(binaryMessenger, prefix + "getToken", codec, api == null ? null : answer(args -> api.getToken()));
      // Void methods return null from the lambda, so the call's result is null.
      setUpChannel(binaryMessenger, prefix + "saveToken", codec, api == null ? null : answer(args -> {
        api.saveToken((String) args.get(0));
        return null;
      }));
      setUpChannel(binaryMessenger, prefix + "getPushToken", codec, api == null ? null : answer(args -> api.getPushToken()));
      setUpChannel(binaryMessenger, prefix + "isDebug", codec, api == null ? null : answer(args -> api.isDebug()));
      setUpChannel(binaryMessenger, prefix + "isHostDebug", codec, api == null ? null : answer(args -> api.isHostDebug()));
      setUpChannel(binaryMessenger, prefix + "getChannel", codec, api == null ? null : answer(args -> api.getChannel()));
      setUpChannel(binaryMessenger, prefix + "getVersion", codec, api == null ? null : answer(args -> api.getVersion()));
      setUpChannel(binaryMessenger, prefix + "getAppName", codec, api == null ? null : answer(args -> api.getAppName()));
      setUpChannel(binaryMessenger, prefix + "getAppPackage", codec, api == null ? null : answer(args -> api.getAppPackage()));
      setUpChannel(binaryMessenger, prefix + "getDevicesId", codec, api == null ? null : answer(args -> api.getDevicesId()));
      setUpChannel(binaryMessenger, prefix + "getDevicesType", codec, api == null ? null : answer(args -> api.getDevicesType()));
      setUpChannel(binaryMessenger, prefix + "saveString", codec, api == null ? null : answer(args -> {
        api.saveString((String) args.get(0), (String) args.get(1));
        return null;
      }));
      // Arguments come in the order Dart lists them: the key at index 0 and the default at index
      // 1; a value that is not a String makes the cast throw ClassCastException inside the
      // handler.
      setUpChannel(binaryMessenger, prefix + "getString", codec, api == null ? null
          : answer(args -> api.getString((String) args.get(0), (String) args.get(1))));
      setUpChannel(binaryMessenger, prefix + "saveBool", codec, api == null ? null : answer(args -> {
        api.saveBool((String) args.get(0), (Boolean) args.get(1));
        return null;
      }));
      setUpChannel(binaryMessenger, prefix + "getBool", codec, api == null ? null
          : answer(args -> api.getBool((String) args.get(0), (Boolean) args.get(1))));
      setUpChannel(binaryMessenger, prefix + "saveInt", codec, api == null ? null : answer(args -> {
        // A Dart int comes in as Integer or Long depending on its size, so it is read through
        // Number; for example, 7 arrives as Integer 7 and longValue() gives 7L, where a direct
        // (Long) cast would throw.
        api.saveInt((String) args.get(0), ((Number) args.get(1)).longValue());
        return null;
      }));
      setUpChannel(binaryMessenger, prefix + "getInt", codec, api == null ? null
          : answer(args -> api.getInt((String) args.get(0), ((Number) args.get(1)).longValue())));
      setUpChannel(binaryMessenger, prefix + "saveDouble", codec, api == null ? null : answer(args -> {
        api.saveDouble((String) args.get(0), (Double) args.get(1));
        return null;
      }));
      setUpChannel(binaryMessenger, prefix + "getDouble", codec, api == null ? null
          : answer(args -> api.getDouble((String) args.get(0), (Double) args.get(1))));
      setUpChannel(binaryMessenger, prefix + "setLanguageType", codec, api == null ? null : answer(args -> {
        // The index is used directly in values(), so 1 selects EN, while a negative index or one
        // of 3 or more throws ArrayIndexOutOfBoundsException.
        api.setLanguageType(LanguageType.values()[((Number) args.get(0)).intValue()]);
        return null;
      }));
    }
  }
}
