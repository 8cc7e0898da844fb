/*
 * Calls the synth and MIDI-file-player host APIs over their Flutter channels and reads the effects
 * back from MidiNoteUtil and MidiUtil. Both utilities are released before each test, so notes,
 * sound fonts and players from an earlier test don't carry over. Setup copies the sound font asset
 * into the cache directory, and later calls depend on it: notes sent before setup are not
 * recorded. Some effects complete asynchronously, so the tests poll with dart.until instead of
 * asserting at once.
 */
package app.midi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorrerix.fluidsynth.MidiNoteUtil;
import com.dorrerix.fluidsynth.MidiUtil;
import java.io.File;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Dart;

@RunWith(RobolectricTestRunner.class)
public class MidiFlutterPluginTest {
  private static final String SYNTH = "dev.flutter.pigeon.MidiPlayHostApi.";
  private static final String PLAYER = "dev.flutter.pigeon.MidiFilePlayHostApi.";
  /**
   * JSON argument list holding the sound font's asset path. Setup copies that asset to
   * cachedSoundFont().
   */
  private static final String SOUND_FONT = "[\"assets/soundfont/piano.sf2\"]";
  private Dart dart;

  @Before
  public void startApp() {
    MidiNoteUtil.release();
    MidiUtil.release();
    dart = Dart.start();
  }

  private String cachedSoundFont() {
    return new File(dart.activity().getCacheDir(), "piano.sf2").getPath();
  }

  @Test
  public void synthLoadsTheCachedSoundFontAndEachCallDoesWhatItsNameSays() {
    // A reply of [null] is how the channel encodes a successful void call.
    assertEquals("[null]", dart.call(SYNTH + "setup " + SOUND_FONT));
    assertTrue(new File(cachedSoundFont()).isFile());
    assertEquals(cachedSoundFont(), MidiNoteUtil.soundFont());

    dart.call(SYNTH + "noteOn [1, 60, 100]");
    dart.call(SYNTH + "noteOn [1, 64, 90]");
    dart.call(SYNTH + "volume [1, 80]");
    dart.call(SYNTH + "pitchBend [1, 9000]");
    dart.call(SYNTH + "controlEvent [1, 0, 5]");
    dart.call(SYNTH + "controlChange [1, 30]");
    // The volume, pitch bend and control calls leave notes 60 and 64 sounding on channel 1.
    // controlEvent [1, 0, 5] ends up as program 5, and controlChange [1, 30] as modulation 30.
    assertEquals(Set.of(60, 64), MidiNoteUtil.notes(1));
    assertEquals(80, MidiNoteUtil.volume(1));
    assertEquals(9000, MidiNoteUtil.pitchBend(1));
    assertEquals(5, MidiNoteUtil.program(1));
    assertEquals(30, MidiNoteUtil.modulation(1));

    assertEquals("[null]", dart.call(SYNTH + "resetSynth"));
    assertEquals(Set.of(), MidiNoteUtil.notes(1));
    assertEquals("[null]", dart.call(SYNTH + "destroy"));
    // Destroy releases the sound font asynchronously, so the test waits until it is cleared.
    dart.until(() -> MidiNoteUtil.soundFont() == null);
  }

  @Test
  public void notesBeforeSetupAreNotPlayed() {
    // Before setup, this note on channel 0 is not recorded. After setup, the same call is.
    dart.call(SYNTH + "noteOn [0, 60, 100]");
    assertEquals(Set.of(), MidiNoteUtil.notes(0));
    dart.call(SYNTH + "setup " + SOUND_FONT);
    dart.call(SYNTH + "noteOn [0, 60, 100]");
    assertEquals(Set.of(60), MidiNoteUtil.notes(0));
  }

  @Test
  public void filePlayerLoopsAMidiFileUntilStopped() {
    String song = new File("examples/song.mid").getAbsolutePath();
    assertEquals("[null]", dart.call(PLAYER + "setup " + SOUND_FONT));
    dart.until(() -> cachedSoundFont().equals(MidiUtil.soundFont()));

    assertEquals("[null]", dart.call(PLAYER + "playMidi [\"" + song + "\", true]"));
    // Playback starts off the calling thread, so the test waits until this file is reported as
    // playing.
    dart.until(() -> song.equals(MidiUtil.playing()));
    assertTrue(MidiUtil.looping());
    assertEquals("[null]", dart.call(PLAYER + "stopMidi"));
    dart.until(() -> MidiUtil.playing() == null);
    assertEquals("[null]", dart.call(PLAYER + "destroy"));
    dart.until(() -> MidiUtil.soundFont() == null);
  }
}
