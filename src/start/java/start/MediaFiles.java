package start;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's media decoder, as far as Robolectric's MediaPlayer needs one: a WAV file named by
 * its path plays for as long as its data lasts. Any other source is unknown to the player.
 */
final class MediaFiles {
  private MediaFiles() {}

  static void install() {
    ShadowMediaPlayer.setMediaInfoProvider(MediaFiles::wavInfo);
  }

  static ShadowMediaPlayer.MediaInfo wavInfo(DataSource source) {
    String path = ReflectionHelpers.getField(source, "dataSource");
    try {
      ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(Paths.get(path)))
          .order(ByteOrder.LITTLE_ENDIAN);
      if (wav.getInt(0) != 0x46464952 || wav.getInt(8) != 0x45564157) { // "RIFF", "WAVE"
        return null;
      }
      int byteRate = 0;
      for (int chunk = 12; chunk + 8 <= wav.limit(); chunk += 8 + wav.getInt(chunk + 4)) {
        if (wav.getInt(chunk) == 0x20746d66) { // "fmt "
          byteRate = wav.getInt(chunk + 16);
        } else if (wav.getInt(chunk) == 0x61746164 && byteRate > 0) { // "data"
          return new ShadowMediaPlayer.MediaInfo(
              (int) (wav.getInt(chunk + 4) * 1000L / byteRate), 0);
        }
      }
    } catch (IOException | RuntimeException e) {
      // not a readable WAV file
    }
    return null;
  }
}
