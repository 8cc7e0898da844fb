/*
 * Tests the practice plugin's app-status and audio-playback channels. Lifecycle changes of the
 * harness activity reach Dart as status messages. Playing a slice of examples/result.wav streams
 * positions and then an end message to Dart. playback() reduces the Dart message log to those
 * positions and end markers, so the tests can check their order.
 */
package com.dorrerix.flutter.sdk.flutter_sdk_practice.pigeonsimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Dart;

@RunWith(RobolectricTestRunner.class)
public class PracticeApisTest {
  private static final String STATUS = "dev.flutter.pigeon.AppStatusFlutter.";
  private static final String PLAY = "dev.flutter.pigeon.flutter_sdk_practice.FilePlayHost.";
  private static final String TO_DART = "dev.flutter.pigeon.flutter_sdk_practice.FilePlayFlutter.";
  private static final String RESULT = new File("examples/result.wav").getAbsolutePath();
  private Dart dart;

  @Before
  public void startApp() {
    dart = Dart.start();
  }

  /** The positions (seconds) sent to Dart, then "end N" for the end of a segment. */
  private List<String> playback() {
    List<String> sent = new ArrayList<>();
    for (String message : dart.messages()) {
      if (message.startsWith(TO_DART + "setPlaybackSpeed [")) {
        sent.add(message.substring((TO_DART + "setPlaybackSpeed [").length(), message.length() - 1));
      } else if (message.startsWith(TO_DART + "seekPlayback [")) {
        sent.add("end " + message.substring((TO_DART + "seekPlayback [").length(), message.length() - 1));
      }
    }
    return sent;
  }

  @Test
  public void backgroundAndForegroundReachDart() {
    // The launch gets 100 ms to report active. launched marks where the log stood, so the checks
    // below look only at newer messages.
    dart.idle(100);
    assertTrue(dart.messages().contains(STATUS + "appDidBecomeActive null"));
    int launched = dart.messages().size();
    dart.controller.pause().stop();
    dart.until(() -> dart.messages().subList(launched, dart.messages().size())
        .contains(STATUS + "appDidEnterBackground null"));
    List<String> background = dart.messages().subList(launched, dart.messages().size());
    assertFalse(background.contains(STATUS + "appDidBecomeActive null"));
    dart.controller.start().resume();
    dart.idle(20);
    assertTrue(dart.messages().subList(launched + background.size(), dart.messages().size())
        .contains(STATUS + "appDidBecomeActive null"));
  }

  @Test
  public void playsASliceReportingItsPositionThenItsEnd() {
    // The arguments are a start of 500 ms, an end of 1000 ms and id 7. Positions must stay between
    // 0.5 and 1.1 s, never go back, reach at least 1.0, and be followed last by end 7.
    assertEquals("[null]", dart.call(PLAY + "onPlayResultAudio [\"" + RESULT + "\", 500, 1000, 7]"));
    dart.until(() -> playback().contains("end 7"));
    List<String> sent = playback();
    assertEquals("end 7", sent.get(sent.size() - 1));
    double last = 0.5;
    for (String position : sent.subList(0, sent.size() - 1)) {
      assertTrue(position, Double.parseDouble(position) >= last && Double.parseDouble(position) < 1.1);
      last = Double.parseDouble(position);
    }
    assertTrue(last >= 1.0);
  }

  @Test
  public void stoppedPlaybackSendsNoEnd() {
    dart.call(PLAY + "onPlayResultAudio [\"" + RESULT + "\", 0, 2000, 8]");
    // The first 100 ms let playback begin. After stopResultAudio, 50 ms let messages already
    // underway arrive; the count must then stay fixed for 300 ms, and end 8 must never come.
    dart.idle(100);
    assertEquals("[null]", dart.call(PLAY + "stopResultAudio"));
    dart.idle(50);
    int sent = playback().size();
    dart.idle(300);
    assertEquals(sent, playback().size());
    assertFalse(playback().contains("end 8"));
  }
}
