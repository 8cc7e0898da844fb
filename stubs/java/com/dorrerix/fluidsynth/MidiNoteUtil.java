// Stand-in for the synth library com.dorrerix.fluidsynth (a native FluidSynth renderer that is
// not here): MidiNoteUtil, the live synth, with only the members the app calls. It renders no
// sound; it keeps the synth's state (the sound font, the notes sounding on each channel, volumes,
// programs, pitch bend, modulation, sustain) so the app's code runs and a test sees what it did.
package com.dorrerix.fluidsynth;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

/** The live synth: 16 MIDI channels, loaded with a sound font by init. */
public final class MidiNoteUtil {
  private static final int CHANNELS = 16;
  private static String soundFont;
  private static Channel[] channels = newChannels();

  private MidiNoteUtil() {}

  private static final class Channel {
    final Set<Integer> sounding = new TreeSet<>();
    /** Released while the sustain pedal was down: they sound until the pedal is released. */
    final Set<Integer> held = new TreeSet<>();
    boolean sustain;
    int volume = 100;
    int bank;
    int program;
    int pitchBend = 8192;
    int modulation;
  }

  private static Channel[] newChannels() {
    Channel[] all = new Channel[CHANNELS];
    for (int i = 0; i < CHANNELS; i++) {
      all[i] = new Channel();
    }
    return all;
  }

  /** Loads the sound font file; false (and no synth) when it is not there. */
  public static synchronized boolean init(String soundFontPath) {
    channels = newChannels();
    soundFont = new File(soundFontPath).isFile() ? soundFontPath : null;
    return soundFont != null;
  }

  public static synchronized void release() {
    soundFont = null;
    channels = newChannels();
  }

  /** The channel if the synth is loaded and the number is a channel, else null (ignored). */
  private static Channel channel(int channel) {
    return soundFont == null || channel < 0 || channel >= CHANNELS ? null : channels[channel];
  }

  public static synchronized void noteOn(int key, int channel, int velocity) {
    Channel c = channel(channel);
    if (c == null) {
      return;
    }
    if (velocity == 0) {
      noteOff(key, channel);
      return;
    }
    c.sounding.add(key);
    c.held.remove(key);
  }

  public static synchronized void noteOff(int key, int channel) {
    Channel c = channel(channel);
    if (c != null && c.sounding.contains(key) && c.sustain) {
      c.held.add(key);
    } else if (c != null) {
      c.sounding.remove(key);
    }
  }

  public static synchronized void pitchBend(int channel, int value) {
    Channel c = channel(channel);
    if (c != null) {
      c.pitchBend = value;
    }
  }

  public static synchronized void setChannelVolume(int channel, int volume) {
    Channel c = channel(channel);
    if (c != null) {
      c.volume = volume;
    }
  }

  /** All notes off on the channel, the sustained ones too. */
  public static synchronized void stopChannel(int channel) {
    Channel c = channel(channel);
    if (c != null) {
      c.sounding.clear();
      c.held.clear();
    }
  }

  public static synchronized void changeInstrument(int channel, int bank, int program) {
    Channel c = channel(channel);
    if (c != null) {
      c.bank = bank;
      c.program = program;
    }
  }

  public static synchronized void setModulation(int channel, int value) {
    Channel c = channel(channel);
    if (c != null) {
      c.modulation = value;
    }
  }

  public static synchronized void holdSustain(int channel) {
    Channel c = channel(channel);
    if (c != null) {
      c.sustain = true;
    }
  }

  /** Pedal up: the notes released while it was down stop. */
  public static synchronized void releaseSustain(int channel) {
    Channel c = channel(channel);
    if (c != null) {
      c.sustain = false;
      c.sounding.removeAll(c.held);
      c.held.clear();
    }
  }

  public static synchronized void stopAllChannels() {
    for (int i = 0; i < CHANNELS; i++) {
      stopChannel(i);
    }
  }

  // What the synth holds, for a test to see.

  public static synchronized String soundFont() {
    return soundFont;
  }

  public static synchronized Set<Integer> notes(int channel) {
    return new TreeSet<>(channels[channel].sounding);
  }

  public static synchronized int volume(int channel) {
    return channels[channel].volume;
  }

  public static synchronized int program(int channel) {
    return channels[channel].program;
  }

  public static synchronized int bank(int channel) {
    return channels[channel].bank;
  }

  public static synchronized int pitchBend(int channel) {
    return channels[channel].pitchBend;
  }

  public static synchronized int modulation(int channel) {
    return channels[channel].modulation;
  }

  public static synchronized boolean sustain(int channel) {
    return channels[channel].sustain;
  }
}
