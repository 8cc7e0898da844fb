package start;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app's start: `mvn -q test -Dtest=start.Start -Dcalls=FILE` launches the app under
 * Robolectric and plays the Dart-side calls of FILE, one a line ("#" starts a comment; "wait MS"
 * lets the app run for MS milliseconds), printing each call, its reply and what the app sends to
 * Dart.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  @Test
  public void run() throws Exception {
    String calls = System.getProperty("calls");
    if (calls == null) {
      throw new IllegalArgumentException("-Dcalls=FILE names the file of calls to play");
    }
    Dart dart = Dart.start(System.out::println);
    // Robolectric's media player stands in for the device's: it must be told how long each
    // medium plays (here one second, whatever the file).
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#")) {
        continue;
      }
      if (line.startsWith("wait ")) {
        dart.idle(Long.parseLong(line.substring(5).trim()));
      } else {
        dart.play(line);
      }
    }
    dart.idle(100);
    dart.stop();
    System.out.flush();
  }
}
