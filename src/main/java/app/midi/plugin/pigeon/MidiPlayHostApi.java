/*
 * Declares the live synth calls Flutter makes and binds each to the channel
 * "dev.flutter.pigeon.MidiPlayHostApi.<method>". setUp gives setup its own handler, which replies
 * only when the api calls back on its MidiPlayResult. Every other method goes through setUpCall,
 * which turns the numeric arguments into Long, replies [null] when the call returns and the error
 * list when it throws. A null api clears every handler.
 */
package app.midi.plugin.pigeon;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import flutter.sdk.bridge.ErrorLists;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.ArrayList;

/** Generated-style interface from Pigeon: the live MIDI synth that Flutter plays notes on. */
public interface MidiPlayHostApi {

  /**
   * setUp always passes a result, and the channel's reply waits for success or error on it, so an
   * implementation must call one of them or Flutter gets no answer.
   */
  void setup(@NonNull String assetSoundFontName, @Nullable MidiPlayResult<Void> result);

  void noteOn(@NonNull Long channel, @NonNull Long key, @NonNull Long velocity);

  void programChange(@NonNull Long channel);

  void resetControllers(@NonNull Long channel);

  void controlChange(@NonNull Long channel, @NonNull Long control);

  void pitchBend(@NonNull Long channel, @NonNull Long value);

  void volume(@NonNull Long channel, @NonNull Long volume);

  void controlEvent(@NonNull Long channel, @NonNull Long bank, @NonNull Long program);

  void bank(@NonNull Long channel);

  void resetSynth();

  void ignoreEvent(@NonNull Long channel, @NonNull Long value);

  void panChannel(@NonNull Long channel, @NonNull Long key);

  void destroy();

  /** A call's arguments, Integer or Long as the codec decoded them, as Long. */
  interface Call {
    void run(Long[] args);
  }

  /** The codec used by MidiPlayHostApi. */
  static @NonNull MessageCodec<Object> getCodec() {
    // Each call builds a new plain StandardMessageCodec, with no custom types added.
    return new StandardMessageCodec();
  }

  /**
   * Answers "dev.flutter.pigeon.{api}.{method}" with call (a null call clears the handler): the
   * reply is [null] when call returns, the error list when it throws.
   */
  static void setUpCall(@NonNull BinaryMessenger binaryMessenger, @NonNull String api,
      @NonNull String method, @Nullable Call call) {
    // For example, api "MidiPlayHostApi" and method "noteOn" give the channel
    // "dev.flutter.pigeon.MidiPlayHostApi.noteOn".
    ErrorLists.setUpChannel(binaryMessenger, "dev.flutter.pigeon." + api + "." + method, getCodec(),
        call == null ? null : ErrorLists.answer(message -> {
          // A null message counts as no arguments, so methods like resetSynth get a zero-length
          // array.
          ArrayList<Object> args = message == null ? new ArrayList<Object>() : message;
          // The array's length follows the message, not the method. If Flutter sends too few
          // arguments, the lambda's indexing throws inside answer and Flutter gets the error list.
          Long[] longs = new Long[args.size()];
          for (int i = 0; i < longs.length; i++) {
            // The codec may decode a whole number as Integer or Long; reading it as Number and
            // calling longValue covers both, so key 60 sent as Integer becomes 60L.
            Number arg = (Number) args.get(i);
            if (arg == null) {
              throw new NullPointerException("Argument " + i + " of " + method + " unexpectedly null.");
            }
            longs[i] = arg.longValue();
          }
          call.run(longs);
          return null;
        }));
  }

  /** Sets up an instance of `MidiPlayHostApi` to handle messages through the `binaryMessenger`. */
  static void setUp(@NonNull BinaryMessenger binaryMessenger, @Nullable MidiPlayHostApi api) {
    String name = "MidiPlayHostApi";
    {
      // setup does not use setUpCall because its reply is deferred until the sound font result
      // comes back.
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon." + name + ".setup", getCodec());
      if (api != null) {
        // Answered when the sound font is loaded, on the platform thread.
        channel.setMessageHandler((message, reply) -> {
          ArrayList<Object> wrapped = new ArrayList<Object>();
          try {
            // A message that is not a list, or has no first element, throws here and is answered
            // by the catch below.
            String assetSoundFontNameArg = (String) ((ArrayList<Object>) message).get(0);
            if (assetSoundFontNameArg == null) {
              throw new NullPointerException("assetSoundFontNameArg unexpectedly null.");
            }
            api.setup(assetSoundFontNameArg, new MidiPlayResult<Void>() {
              public void success(Void result) {
                // Gives [null], the same success shape that setUpCall replies with.
                wrapped.add(0, null);
                reply.reply(wrapped);
              }

              public void error(Throwable error) {
                reply.reply(ErrorLists.toErrorList(error));
              }
            });
          } catch (Throwable exception) {
            // Catches what the cast, the null check or the api.setup call itself throw.
            reply.reply(ErrorLists.toErrorList(exception));
          }
        });
      } else {
        channel.setMessageHandler(null);
      }
    }
    // The indexes follow Flutter's argument order: for noteOn these are channel, key and velocity.
    setUpCall(binaryMessenger, name, "noteOn", api == null ? null : a -> api.noteOn(a[0], a[1], a[2]));
    setUpCall(binaryMessenger, name, "programChange", api == null ? null : a -> api.programChange(a[0]));
    setUpCall(binaryMessenger, name, "resetControllers", api == null ? null : a -> api.resetControllers(a[0]));
    setUpCall(binaryMessenger, name, "controlChange", api == null ? null : a -> api.controlChange(a[0], a[1]));
    setUpCall(binaryMessenger, name, "pitchBend", api == null ? null : a -> api.pitchBend(a[0], a[1]));
    setUpCall(binaryMessenger, name, "volume", api == null ? null : a -> api.volume(a[0], a[1]));
    setUpCall(binaryMessenger, name, "controlEvent", api == null ? null : a -> api.controlEvent(a[0], a[1], a[2]));
    setUpCall(binaryMessenger, name, "bank", api == null ? null : a -> api.bank(a[0]));
    setUpCall(binaryMessenger, name, "resetSynth", api == null ? null : a -> api.resetSynth());
    setUpCall(binaryMessenger, name, "ignoreEvent", api == null ? null : a -> api.ignoreEvent(a[0], a[1]));
    setUpCall(binaryMessenger, name, "panChannel", api == null ? null : a -> api.panChannel(a[0], a[1]));
    setUpCall(binaryMessenger, name, "destroy", api == null ? null : a -> api.destroy());
  }
}
