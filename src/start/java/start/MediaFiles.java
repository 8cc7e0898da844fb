// Stand-in for the device's media decoder (Robolectric's MediaPlayer decodes nothing): it knows
// the length of a WAV file, and fails on any other source as the device's player does.
package start;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's media decoder, as far as Robolectric's MediaPlayer needs one: a WAV file named by
 * its path, or opened as a file descriptor (an asset), plays for as long as its data lasts. On
 * any other source setDataSource throws as on Android: FileNotFoundException for a missing file,
 * IOException for one it cannot read.
 */
final class MediaFiles {
  private MediaFiles() {}

  static void install() {
    DataSource.setFileDescriptorTransform(MediaFiles::readDescriptor);
    ShadowMediaPlayer.setMediaInfoProvider(MediaFiles::wavInfo);
  }

  /** A file descriptor's source: its WAV, read from the offset on, is known by the name given. */
  private static String readDescriptor(FileDescriptor fd, long offset) {
    String name = "descriptor " + fd + " at " + offset;
    try {
      FileChannel in = new FileInputStream(fd).getChannel(); // not closed: the player's descriptor
      ByteBuffer wav = ByteBuffer.allocate((int) (in.size() - offset));
      in.read(wav, offset);
      ShadowMediaPlayer.MediaInfo info = wavInfo(wav);
      if (info != null) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(name), info);
      }
    } catch (IOException | RuntimeException e) {
      // not readable: the player fails on it
    }
    return name;
  }

  static ShadowMediaPlayer.MediaInfo wavInfo(DataSource source) {
    String path = ReflectionHelpers.getField(source, "dataSource");
    ShadowMediaPlayer.MediaInfo info = null;
    try {
      info = wavInfo(ByteBuffer.wrap(Files.readAllBytes(Paths.get(path))));
    } catch (NoSuchFileException e) {
      throw MediaFiles.<RuntimeException>fail(new FileNotFoundException(path));
    } catch (IOException | RuntimeException e) {
      // not readable
    }
    if (info == null) {
      throw MediaFiles.<RuntimeException>fail(new IOException("setDataSource failed: " + path));
    }
    return info;
  }

  /** The WAV's length, null if the bytes are no WAV file. */
  private static ShadowMediaPlayer.MediaInfo wavInfo(ByteBuffer wav) {
    wav.order(ByteOrder.LITTLE_ENDIAN);
    if (wav.limit() < 12 || wav.getInt(0) != 0x46464952 || wav.getInt(8) != 0x45564157) {
      return null; // not "RIFF" ... "WAVE"
    }
    int byteRate = 0;
    for (int chunk = 12; chunk + 8 <= wav.limit(); chunk += 8 + wav.getInt(chunk + 4)) {
      if (wav.getInt(chunk) == 0x20746d66) { // "fmt "
        byteRate = wav.getInt(chunk + 16);
      } else if (wav.getInt(chunk) == 0x61746164 && byteRate > 0) { // "data"
        return new ShadowMediaPlayer.MediaInfo((int) (wav.getInt(chunk + 4) * 1000L / byteRate), 0);
      }
    }
    return null;
  }

  /**
   * Throws the decoder's IOException through the provider, whose interface declares none:
   * MediaPlayer.setDataSource, which asks it, declares it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> T fail(Throwable e) throws T {
    throw (T) e;
  }
}
