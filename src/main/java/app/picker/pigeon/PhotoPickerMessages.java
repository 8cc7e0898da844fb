package app.picker.pigeon;

import io.flutter.plugin.common.StandardMessageCodec;

/** The PhotoPickerHostApi that PhotoPickerApiSetup serves, and its codec. */
public class PhotoPickerMessages {

  /** The answer of an asynchronous method, given once. */
  public interface Callback<T> {
    void reply(T result);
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
