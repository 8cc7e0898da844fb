/*
 * Registers an api's three photo-picking methods on Flutter message channels, each named
 * "dev.flutter.pigeon.PhotoPickerHostApi." followed by the method's name. The two Android pick
 * methods read a reason string from the first argument, while pickImageBytes reads no arguments.
 * Each method's callback is bound to the reply's onSuccess, so the api answers once through it.
 */
package app.picker.pigeon;

import flutter.sdk.bridge.ErrorLists;
import flutter.sdk.bridge.ErrorMaps;

import java.util.ArrayList;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

/** Generated class from Pigeon that registers the handlers for PhotoPickerHostApi messages sent from Flutter.*/
public final class PhotoPickerApiSetup {
  /** The codec used by PhotoPickerHostApi. */
  public static MessageCodec<Object> getCodec() {
    return PhotoPickerMessages.PhotoPickerHostApiCodec.INSTANCE;
  }

  /** Sets up an instance of `PhotoPickerHostApi` to handle messages through the `binaryMessenger`. */
  public static void setUp(BinaryMessenger binaryMessenger, PhotoPickerMessages.PhotoPickerHostApi api) {
    // When api is null, null is passed in place of the handler for each of the three channels.
    ErrorLists.setUpChannel(binaryMessenger, "dev.flutter.pigeon.PhotoPickerHostApi.pickGalleryAndroid",
        getCodec(), api == null ? null : ErrorMaps.answerMap((args, reply) ->
            api.pickGalleryAndroid(reason(args), reply::onSuccess)));
    ErrorLists.setUpChannel(binaryMessenger, "dev.flutter.pigeon.PhotoPickerHostApi.pickCameraAndroid",
        getCodec(), api == null ? null : ErrorMaps.answerMap((args, reply) ->
            api.pickCameraAndroid(reason(args), reply::onSuccess)));
    ErrorLists.setUpChannel(binaryMessenger, "dev.flutter.pigeon.PhotoPickerHostApi.pickImageBytes",
        getCodec(), api == null ? null : ErrorMaps.answerMap((args, reply) ->
            api.pickImageBytes(reply::onSuccess)));
  }

  private static String reason(ArrayList<Object> args) {
    // The reason must be a String at index 0; a null there throws NullPointerException and another
    // type throws ClassCastException.
    String reasonArg = (String) args.get(0);
    if (reasonArg == null) {
      throw new NullPointerException("reasonArg unexpectedly null.");
    }
    return reasonArg;
  }
}
