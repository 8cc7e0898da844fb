// Stand-in for the device's microphone and AAC encoder (Robolectric leaves both plain): the
// microphone hears silence or the user's tone; the encoder frames what it is given, compressing
// nothing.
package start;

import android.media.AudioRecord;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodec.CodecConfig;

/**
 * The device's parts that Robolectric leaves plain, set up as the app starts: the microphone and
 * the AAC encoder.
 *
 * <p>The microphone (Robolectric's AudioRecord reads from the source set here) hears silence, or
 * the steady tone the user plays (tone), at the recording's sample rate and in real time: a read
 * of N samples takes N / rate seconds, as on a device.
 *
 * <p>The AAC encoder ("audio/mp4a-latm"): Robolectric's MediaCodec runs no real codec, and its
 * default one has input buffers of 512 bytes, smaller than any recorded frame. The device's
 * encoder here has buffers of 8 KiB and hands each input buffer on as its output (the device's
 * compression is not rebuilt): the app's own encoding loop and file framing run as they are.
 */
public final class Device {
  private static final String AAC = "audio/mp4a-latm";
  private static volatile double toneHz;

  private Device() {
  }

  static void setUp() {
    toneHz = 0;
    ShadowMediaCodec.addEncoder(AAC, new CodecConfig(8192, 8192, (in, out) -> out.put(in)));
    // Robolectric asks at each read: each AudioRecord keeps the one it got first.
    Map<AudioRecord, Microphone> microphones = Collections.synchronizedMap(new WeakHashMap<>());
    ShadowAudioRecord.setSourceProvider(record -> microphones.computeIfAbsent(record, Microphone::new));
  }

  /** The user plays a steady tone of hz Hz (a sine at half the full level); 0 is silence. */
  public static void tone(double hz) {
    toneHz = hz;
  }

  /** What one AudioRecord hears, from its start. */
  private static final class Microphone implements ShadowAudioRecord.AudioRecordSource {
    private final int rate;
    private long samples;
    private long startNanos = -1;

    Microphone(AudioRecord record) {
      rate = record.getSampleRate();
    }

    @Override
    public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
      if (startNanos < 0) {
        startNanos = System.nanoTime();
      }
      double hz = toneHz;
      for (int i = 0; i < size; i++) {
        data[offset + i] =
            (short) Math.round(16384 * Math.sin(2 * Math.PI * hz * (samples + i) / rate));
      }
      samples += size;
      long wait = startNanos + samples * 1_000_000_000L / rate - System.nanoTime();
      if (wait > 0) {
        try {
          Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      }
      return size;
    }
  }
}
