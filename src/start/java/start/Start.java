package start;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app's start: `mvn -q test -Dtest=start.Start -Dcalls=FILE` launches the app under
 * Robolectric and plays the Dart-side calls of FILE, one a line ("#" starts a comment; "wait MS"
 * lets the app run for MS milliseconds), printing each call, its reply and what the app sends to
 * Dart. "send CALL" sends a call without waiting for its reply (printed when it comes; the next
 * call waits for it), so that the user's steps that follow can answer what the app asks meanwhile: "grant", "deny",
 * "deny-forever" (the permission prompt), "pick FILE", "cancel" (the gallery or the camera),
 * "open" (the app's own screen started), "tap ID" (a view of the dialog or screen in front), "tone HZ"
 * (the user plays a tone of HZ Hz to the microphone; 0 is silence), "back" (the back key), "sim
 * NUMBER" (a SIM card put into the device).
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
    List<Dart.Pending> sent = new ArrayList<>();
    // Robolectric's media player stands in for the device's: a WAV file plays for as long as its
    // data lasts (MediaFiles), any other medium for one second.
    ShadowMediaPlayer.setMediaInfoProvider(source -> {
      ShadowMediaPlayer.MediaInfo wav = MediaFiles.wavInfo(source);
      return wav != null ? wav : new ShadowMediaPlayer.MediaInfo(1000, 0);
    });
    for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#")) {
        continue;
      }
      String[] step = line.split("\\s+", 2);
      if (line.startsWith("wait ")) {
        dart.idle(Long.parseLong(line.substring(5).trim()));
      } else if (step[0].equals("send")) {
        awaitReplies(sent);
        System.out.println("call " + step[1]);
        Dart.Pending pending = dart.send(step[1]);
        pending.then(reply -> System.out.println("reply " + reply));
        sent.add(pending);
      } else if (STEPS.contains(step[0])) {
        System.out.println("user " + line);
        play(dart.user, step);
      } else {
        awaitReplies(sent);
        dart.play(line);
      }
    }
    awaitReplies(sent);
    dart.idle(100);
    dart.stop();
    System.out.flush();
  }

  private static void awaitReplies(List<Dart.Pending> sent) {
    for (Dart.Pending pending : sent) {
      if (pending.get().equals("no reply")) {
        System.out.println("reply no reply");
      }
    }
    sent.clear();
  }

  private static final Set<String> STEPS =
      Set.of("grant", "deny", "deny-forever", "pick", "cancel", "open", "tap", "tone", "back", "sim");

  /** One step of the user's. */
  private static void play(User user, String[] step) throws Exception {
    switch (step[0]) {
      case "grant" -> user.grant();
      case "deny" -> user.deny();
      case "deny-forever" -> user.denyForever();
      case "pick" -> user.pick(new File(step[1]));
      case "cancel" -> user.cancel();
      case "open" -> user.open();
      case "tone" -> Device.tone(Double.parseDouble(step[1]));
      case "back" -> user.back();
      case "sim" -> user.sim(step[1]);
      default -> user.tap(step[1]);
    }
  }
}
