// Stand-in for the synth library com.dorrerix.fluidsynth (a native FluidSynth renderer that is
// not here): MidiUtil, the MIDI file player, with only the members the app calls. It renders no
// sound; it keeps the player's state (its sound font, the file playing, looping or not) so the
// app's code runs and a test sees what it did.
package com.dorrerix.fluidsynth;

import java.io.File;

/** The .mid file player, with its own synth loaded by init. */
public final class MidiUtil {
  private static String soundFont;
  private static String playing;
  private static boolean looping;

  private MidiUtil() {}

  /** Loads the sound font file; false (and no player) when it is not there. */
  public static synchronized boolean init(String soundFontPath) {
    playing = null;
    soundFont = new File(soundFontPath).isFile() ? soundFontPath : null;
    return soundFont != null;
  }

  /** Plays the file from its start (the one playing stops); false without a synth or a file. */
  public static synchronized boolean playMidi(String midiPath, boolean loop) {
    if (soundFont == null || !new File(midiPath).isFile()) {
      return false;
    }
    playing = midiPath;
    looping = loop;
    return true;
  }

  public static synchronized void stopMidi() {
    playing = null;
  }

  public static synchronized void release() {
    soundFont = null;
    playing = null;
  }

  // What the player holds, for a test to see.

  public static synchronized String soundFont() {
    return soundFont;
  }

  public static synchronized String playing() {
    return playing;
  }

  public static synchronized boolean looping() {
    return looping;
  }
}
