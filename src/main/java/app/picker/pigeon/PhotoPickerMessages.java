package app.picker.pigeon;

import flutter.sdk.bridge.ErrorMaps;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.StandardMessageCodec;

/** The PhotoPickerHostApi that PhotoPickerApiSetup serves, its codec and its error replies. */
public class PhotoPickerMessages {

  /** The answer of an asynchronous method, given once. */
  public interface Callback<T> {
    void reply(T result);
  }

  /** The error map of a reply: message, code (the exception's simple name) and details. */
  public static Map<String, Object> wrapError(Throwable exception) {
    return ErrorMaps.createErrorMap(exception);
  }

  /** PhotoPickerHostApi sends only standard types. */
  public static class PhotoPickerHostApiCodec extends StandardMessageCodec {
    public static final PhotoPickerHostApiCodec INSTANCE = new PhotoPickerHostApiCodec();
  }

  /** Called by Dart to pick a photo. */
  public interface PhotoPickerHostApi {
    /** The path of the picked photo, or null when none was picked. */
    void pickGalleryAndroid(String reason, Callback<String> callback);

    /** The path of the photo taken. */
    void pickCameraAndroid(String reason, Callback<String> callback);

    /** The bytes of the picked photo. */
    void pickImageBytes(Callback<byte[]> callback);
  }
}
