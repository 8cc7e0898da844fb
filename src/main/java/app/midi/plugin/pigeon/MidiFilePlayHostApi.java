package app.midi.plugin.pigeon;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import flutter.sdk.bridge.ErrorLists;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.ArrayList;

/** Generated-style interface from Pigeon: the player of .mid files. */
public interface MidiFilePlayHostApi {

  void setup(@NonNull String assetSoundFontName);

  void playMidi(@NonNull String midiPath, @NonNull Boolean loop);

  void stopMidi();

  void destroy();

  /** A call's arguments as the codec decoded them. */
  interface Call {
    void run(ArrayList<Object> args);
  }

  /**
   * Answers "dev.flutter.pigeon.MidiFilePlayHostApi.{method}" with call (a null call clears the
   * handler): [null] when call returns, the error list when it throws or an argument is null.
   */
  static void setUpCall(@NonNull BinaryMessenger binaryMessenger, @NonNull String method, @Nullable Call call) {
    ErrorLists.setUpChannel(binaryMessenger, "dev.flutter.pigeon.MidiFilePlayHostApi." + method,
        MidiPlayHostApi.getCodec(), call == null ? null : ErrorLists.answer(message -> {
          ArrayList<Object> args = message == null ? new ArrayList<Object>() : message;
          if (args.contains(null)) {
            throw new NullPointerException("An argument of " + method + " is unexpectedly null.");
          }
          call.run(args);
          return null;
        }));
  }

  /** Sets up an instance of `MidiFilePlayHostApi` to handle messages through the `binaryMessenger`. */
  static void setUp(@NonNull BinaryMessenger binaryMessenger, @Nullable MidiFilePlayHostApi api) {
    setUpCall(binaryMessenger, "setup", api == null ? null : a -> api.setup((String) a.get(0)));
    setUpCall(binaryMessenger, "playMidi", api == null ? null : a -> api.playMidi((String) a.get(0), (Boolean) a.get(1)));
    setUpCall(binaryMessenger, "stopMidi", api == null ? null : a -> api.stopMidi());
    setUpCall(binaryMessenger, "destroy", api == null ? null : a -> api.destroy());
  }
}
