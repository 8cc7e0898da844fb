package app.midi.plugin.pigeon;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** The answer to an asynchronous MIDI host call: success with its value, or an error. */
public interface MidiPlayResult<T> {
  void success(@Nullable T result);

  void error(@NonNull Throwable error);
}
