/*
 * Exercises the tuner plugin through the Dart harness under Robolectric. startApp gives each test
 * a fresh Dart, and each call is the API prefix plus a method name and either null or a bracketed
 * list of Dart.write values. The tests then inspect the reply, the messages the harness has
 * collected and the AAC files written: locations pulls pitch and level pairs out of sendLocation
 * messages, frames splits an ADTS stream and peak measures the PCM in it. Three recording tests
 * call allowRecording first; the last two drive RecordUtil and AacFileWriter without the harness.
 */
package flutter.tuner.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import com.example.flutter_tuner_sdk.record.RecordUtil;
import flutter.tuner.plugin.audio.AacFileWriter;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Stream;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Dart;
import start.Device;

@RunWith(RobolectricTestRunner.class)
public class FlutterTunerPluginTest {
  /**
   * Listener method names follow this prefix, then a space and the arguments.
   */
  private static final String API = "dev.flutter.pigeon.Listener.";
  /**
   * The trailing space means only sendLocation messages that carry arguments match, and those
   * arguments start right after it.
   */
  private static final String LOCATION = "dev.flutter.pigeon.Sender.sendLocation ";
  /** The level of the tone (a sine of amplitude 16384): 10 log10(16384² / 2) dB. */
  private static final double TONE_DB = 10 * Math.log10(16384.0 * 16384.0 / 2);
  /**
   * PCM bytes in one ADTS payload, 1024 16-bit samples, so each frame on disk takes 2048 + 7 =
   * 2055 bytes with its header.
   */
  private static final int FRAME_BYTES = 2048;

  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private Dart dart;

  @Before
  public void startApp() {
    dart = Dart.start();
  }

  /**
   * The permission call itself replies {"result":null} before any answer from the user; the grant
   * comes afterwards through dart.user.
   */
  private void allowRecording() {
    assertEquals("{\"result\":null}", dart.call(API + "checkRecordPermission null"));
    dart.user.grant();
    dart.idle(20);
  }

  /** The [pitch, dB] pairs sent to Dart so far. */
  private List<double[]> locations() {
    List<double[]> found = new ArrayList<>();
    for (String message : dart.messages()) {
      if (message.startsWith(LOCATION)) {
        // The substring skips the prefix and the one character after it and drops the last one, so
        // a message ending in [440.1,81.3] yields 440.1 and 81.3.
        String[] pair = message.substring(LOCATION.length() + 1, message.length() - 1).split(",");
        found.add(new double[] {Double.parseDouble(pair[0]), Double.parseDouble(pair[1])});
      }
    }
    return found;
  }

  /** Lets the frames read meanwhile reach Dart, then gives how many pairs it has. */
  private int settledLocations() {
    dart.idle(100);
    return locations().size();
  }

  private static void assertTone(double hz, double[] location) {
    assertEquals(hz, location[0], 1.5);
    // TONE_DB is 10·log10(2^27) ≈ 81.28, so the level must lie between about 81.08 and 81.48 dB,
    // while the pitch may be off by up to 1.5 Hz.
    assertEquals(TONE_DB, location[1], 0.2);
  }

  /** The ADTS frames of an AAC file: each header's sync word and length; the payloads. */
  private static List<byte[]> frames(File file) throws Exception {
    byte[] bytes = Files.readAllBytes(file.toPath());
    List<byte[]> payloads = new ArrayList<>();
    int at = 0;
    while (at < bytes.length) {
      // Byte 0 and the top nibble of byte 1 form the 12-bit sync word 0xFFF. The mask 0xF6 also
      // requires both layer bits to be zero and ignores the MPEG version bit and the
      // protection-absent bit.
      assertEquals(0xFF, bytes[at] & 0xFF);
      assertEquals(0xF0, bytes[at + 1] & 0xF6);
      // The 13-bit length, header included, spans the low 2 bits of byte 3, byte 4 and the top 3
      // bits of byte 5: a 2055-byte frame has 1, 0 and 7 there, giving 2048 + 0 + 7.
      int length = ((bytes[at + 3] & 3) << 11) | ((bytes[at + 4] & 0xFF) << 3)
          | ((bytes[at + 5] & 0xFF) >> 5);
      // The payload starts after a 7-byte header, the size of a header without CRC.
      byte[] payload = new byte[length - 7];
      System.arraycopy(bytes, at + 7, payload, 0, payload.length);
      payloads.add(payload);
      at += length;
    }
    // The last frame must end exactly at the end of the file; an empty file passes with no frames.
    assertEquals(bytes.length, at);
    return payloads;
  }

  /**
   * Returns the largest absolute sample. A trailing odd byte is ignored, and -32768 gives 32768
   * because the absolute value is taken as an int.
   */
  private static int peak(byte[] pcm) {
    ByteBuffer samples = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN);
    int peak = 0;
    while (samples.remaining() >= 2) {
      peak = Math.max(peak, Math.abs(samples.getShort()));
    }
    return peak;
  }

  /** Whether the process holds a descriptor open on the file. */
  private static boolean isOpen(File file) throws IOException {
    // This only works on Linux: each /proc/self/fd entry is a link to what that descriptor refers
    // to, and an entry that can't be read counts as no match.
    try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
      return fds.anyMatch(fd -> {
        try {
          return Files.readSymbolicLink(fd).equals(file.toPath().toAbsolutePath());
        } catch (IOException e) {
          return false;
        }
      });
    }
  }

  @Test
  public void answersThePlatformVersion() {
    // The expected reply is "Android " plus the release Robolectric reports, quoted as a JSON
    // string.
    assertEquals("\"Android " + Build.VERSION.RELEASE + "\"",
        dart.call("flutter_tuner_sdk getPlatformVersion"));
  }

  @Test
  public void grantedPermissionIsToldToDartAndRecordingWaitsForIt() throws Exception {
    // The tone is on from the start, so a recording that ran without the permission would produce
    // locations.
    Device.tone(440);
    // before the permission every recording call does nothing
    dart.call(API + "startRecording null");
    dart.call(API + "checkRecordPermission null");
    dart.user.deny();
    assertEquals(0, settledLocations());
    // The grant below is expected to produce sendVoid null; after a denial it must be absent.
    assertFalse(dart.messages().contains("dev.flutter.pigeon.Sender.sendVoid null"));

    dart.call(API + "checkRecordPermission null");
    dart.user.grant();
    dart.until(() -> dart.messages().contains("dev.flutter.pigeon.Sender.sendVoid null"));
  }

  @Test
  public void sendsEachFramesPitchAndLevelWhileRecording() throws Exception {
    allowRecording();
    // silence has no pitch: nothing is sent for it
    dart.call(API + "startRecording null");
    assertEquals(0, settledLocations());
    Device.tone(440);
    // The test waits for 8 pairs but checks only the last one, so pairs from the change from
    // silence to tone don't count.
    dart.until(() -> locations().size() >= 8);
    List<double[]> sent = locations();
    assertTone(440, sent.get(sent.size() - 1));

    dart.call(API + "pauseRecording null");
    // The count is taken after settling so that frames still in flight at the pause are included;
    // the next 200 ms must then add none.
    int paused = settledLocations();
    dart.idle(200);
    assertEquals(paused, locations().size());

    // The new tone is set before resuming, and waiting for 10 pairs past the pause count lets the
    // last pair come from it.
    Device.tone(329.63);
    dart.call(API + "resumeRecording null");
    dart.until(() -> locations().size() >= paused + 10);
    sent = locations();
    assertTone(329.63, sent.get(sent.size() - 1));

    dart.call(API + "stopRecording null");
    int stopped = settledLocations();
    dart.idle(200);
    assertEquals(stopped, locations().size());
  }

  @Test
  public void recordsToAnAacFileWhileSendingThePitch() throws Exception {
    allowRecording();
    Device.tone(440);
    // The fresh temporary folder has no takes directory, so the file can only grow if recording
    // creates that directory.
    File take = new File(folder.getRoot(), "takes/take1.aac");
    dart.call(API + "startRecordingToFile [" + Dart.write(take.getPath()) + "]");
    // 5 frames of 2055 bytes each make 10275 bytes.
    dart.until(() -> take.length() >= 5 * (FRAME_BYTES + 7));
    assertFalse(locations().isEmpty());

    // paused, the file and the pitch stop; resumed, both go on
    dart.call(API + "pauseRecording null");
    // The 100 ms let a frame in flight at the pause land before the size is taken.
    dart.idle(100);
    long paused = take.length();
    int pausedLocations = settledLocations();
    dart.idle(200);
    assertEquals(paused, take.length());
    assertEquals(pausedLocations, locations().size());
    // the tone's frames, each behind its ADTS header
    for (byte[] frame : frames(take)) {
      // Each payload holds 1024 raw samples of the tone, whose amplitude 16384 must show as the
      // peak within 1.
      assertEquals(FRAME_BYTES, frame.length);
      assertEquals(16384, peak(frame), 1);
    }
    dart.call(API + "resumeRecording null");
    dart.until(() -> take.length() > paused);

    // stopIfIdle ends the file while the pitch goes on; finishRecording stops the pitch too
    dart.call(API + "stopIfIdle null");
    dart.idle(100);
    long ended = take.length();
    int before = locations().size();
    dart.idle(200);
    assertEquals(ended, take.length());
    assertTrue(locations().size() > before);
    // Parsing the whole file again requires it to end on a frame boundary; isOpen then requires
    // that no descriptor on it is left open.
    frames(take);
    assertFalse(isOpen(take));

    dart.call(API + "finishRecording null");
    int finished = settledLocations();
    dart.idle(200);
    assertEquals(finished, locations().size());
    assertEquals("{\"result\":null}",
        dart.call(API + "onFileWritten [" + Dart.write(take.getPath()) + "]"));
  }

  @Test
  public void logRecordingWritesOnlyTheFileAndStopsWhenIdle() throws Exception {
    allowRecording();
    Device.tone(440);
    File log = new File(folder.getRoot(), "log1.aac");
    dart.call(API + "startLogging [" + Dart.write(log.getPath()) + "]");
    // 3 frames make 3 × 2055 = 6165 bytes; the assertion that follows requires logging alone to
    // send no locations.
    dart.until(() -> log.length() >= 3 * (FRAME_BYTES + 7));
    assertEquals(0, settledLocations());

    // no pitch detection on: stopIfIdle stops the recording
    dart.call(API + "stopIfIdle null");
    dart.idle(100);
    long stopped = log.length();
    dart.idle(200);
    assertEquals(stopped, log.length());

    // release ends a log recording too
    File second = new File(folder.getRoot(), "log2.aac");
    dart.call(API + "startLogging [" + Dart.write(second.getPath()) + "]");
    dart.until(() -> second.length() > 0);
    dart.call(API + "release null");
    dart.idle(100);
    long released = second.length();
    dart.idle(200);
    assertEquals(released, second.length());
  }

  @Test
  public void releaseWaitsForTheFrameInHand() throws Exception {
    Device.tone(440);
    // RecordUtil is driven directly here, with no harness and no permission step.
    RecordUtil util = new RecordUtil();
    CountDownLatch inFrame = new CountDownLatch(1);
    AtomicBoolean frameDone = new AtomicBoolean();
    // The listener signals that a frame is in hand and then holds it for 200 ms, so frameDone is
    // only true if release returned after the listener finished.
    util.attachListener((pitch, db) -> {
      inFrame.countDown();
      try {
        Thread.sleep(200);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
      frameDone.set(true);
    });
    util.startRecording();
    // Waiting for the latch makes release arrive during that frame.
    inFrame.await();
    util.release();
    assertTrue(frameDone.get());
  }

  @Test
  public void aShortReadCountsOnlyTheSamplesRead() throws Exception {
    // 512 samples read at 1000 after a frame of 30000: the stale half is left out
    short[] audio = new short[1024];
    Arrays.fill(audio, (short) 30000);
    Arrays.fill(audio, 0, 512, (short) 1000);
    // 60 = 10·log10(1000²), the mean square of the 512 samples read. Counting all 1024 would give
    // 10·log10((1000² + 30000²) / 2) ≈ 86.5.
    assertEquals(60.0, new RecordUtil().calculateDecibels(audio, 512), 1e-9);

    File file = new File(folder.getRoot(), "short.aac");
    AacFileWriter writer = new AacFileWriter();
    writer.start(1024, file.getPath());
    // The buffer is full size but the count is 512 samples, so the first frame must hold only 1024
    // bytes.
    writer.write(new byte[FRAME_BYTES], 512);
    writer.write(new byte[FRAME_BYTES], 1024);
    writer.release();
    assertEquals(1024, frames(file).get(0).length);
  }
}
