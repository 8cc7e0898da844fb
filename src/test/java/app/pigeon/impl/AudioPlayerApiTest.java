/*
 * Exercises the audio host API through its channel against Robolectric's MediaPlayer shadow, whose
 * media info provider gives each data source a duration. player() pulls the live AudioPlayerApi
 * out of the engine's HandlerRegistry, so tests can see its map of active players keyed by path.
 * The tests cover durations, file and asset playback, and closing of asset descriptors. They also
 * check that a missing asset becomes an error reply, and that stop or the activity going away ends
 * and forgets every player.
 */
package app.pigeon.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import io.flutter.embedding.android.FlutterActivity;
import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import plugin.base.HandlerRegistry;
import start.Dart;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerApiTest {
  private static final String API = "dev.flutter.pigeon.AudioHostApi.";
  private static final String SONG = "/sdcard/song.mp3";
  private static final String LONG_SONG = "/sdcard/long.mp3";
  private Dart dart;

  /** The device's player knows the songs; the Flutter assets last 50 ms each. */
  @Before
  public void startApp() {
    dart = Dart.start();
    // LONG_SONG lasts 600000 ms, so it is still playing when later checks look at it. SONG lasts
    // 300 ms.
    ShadowMediaPlayer.setMediaInfoProvider(source ->
        source.equals(DataSource.toDataSource(SONG)) ? new MediaInfo(300, 0)
            : source.equals(DataSource.toDataSource(LONG_SONG)) ? new MediaInfo(600000, 0)
            : new MediaInfo(50, 0));
  }

  private AudioPlayerApi player() {
    HandlerRegistry registry = (HandlerRegistry) ((FlutterActivity) dart.activity()).getFlutterEngine()
        .getPlugins().get(HandlerRegistry.class);
    // Returns the first handler that is an AudioPlayerApi and fails the test if the registry holds
    // none.
    for (Object handler : registry.getHandlers()) {
      if (handler instanceof AudioPlayerApi) {
        return (AudioPlayerApi) handler;
      }
    }
    throw new AssertionError("no AudioPlayerApi");
  }

  @Test
  public void playsAFileToItsEnd() {
    assertEquals("{\"result\":300}", dart.call(API + "getAudioDuration [\"" + SONG + "\"]"));
    assertEquals("{\"result\":null}", dart.call(API + "play [\"" + SONG + "\"]"));
    assertEquals("{\"result\":null}", dart.call(API + "playTime [\"" + SONG + "\", 250]"));
    // Once both calls have replied, no player is left in the map.
    assertTrue(player().getPlayers().isEmpty());
  }

  @Test
  public void playsFlutterAssets() {
    assertEquals("{\"result\":null}",
        dart.call(API + "playAssets [\"packages/base_sounds/tick.wav\"]"));
    assertEquals("{\"result\":null}",
        dart.call(API + "playAssetsPackage [\"tick.wav\", \"base_sounds\"]"));
    assertEquals("{\"result\":null}",
        dart.call(API + "playAssetsTime [\"packages/base_sounds/tick.wav\", 20]"));
  }

  @Test
  public void playedAssetsCloseTheirDescriptors() {
    List<FileDescriptor> given = new ArrayList<>();
    // Wraps Robolectric's own descriptor transform, so every FileDescriptor handed to a player is
    // recorded and then passed through unchanged.
    DataSource.FileDescriptorTransform device =
        ReflectionHelpers.getStaticField(DataSource.class, "fdTransform");
    DataSource.setFileDescriptorTransform((fd, offset) -> {
      given.add(fd);
      return device.toString(fd, offset);
    });
    dart.call(API + "playAssets [\"packages/base_sounds/tick.wav\"]");
    dart.call(API + "playAssetsTime [\"packages/base_sounds/tick.wav\", 20]");
    assertEquals(2, given.size());
    // Both descriptors are invalid after the calls, which shows each asset's descriptor was
    // closed.
    assertFalse(given.get(0).valid() || given.get(1).valid());
  }

  @Test
  public void missingAssetIsAnErrorReply() {
    // A missing asset gives an error reply whose code is the exception's class name.
    assertTrue(dart.call(API + "playAssets [\"sounds/none.wav\"]")
        .contains("\"code\":\"FileNotFoundException\""));
  }

  @Test
  public void stopEndsEveryPlayer() {
    // send plus idle starts the long song without waiting for its reply. The song is then found
    // playing under its path.
    dart.send(API + "play [\"" + LONG_SONG + "\"]");
    dart.idle(50);
    MediaPlayer playing = player().getPlayers().get(LONG_SONG);
    assertTrue(playing.isPlaying());
    assertEquals("{\"result\":null}", dart.call(API + "stop null"));
    // END is the MediaPlayer state after release, so stop releases the player rather than just
    // pausing it.
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
    assertTrue(player().getPlayers().isEmpty());
  }

  @Test
  public void playersStopWhenTheActivityGoes() {
    AudioPlayerApi audio = player();
    dart.send(API + "playTime [\"" + LONG_SONG + "\", 1000]");
    dart.idle(50);
    MediaPlayer playing = audio.getPlayers().get(LONG_SONG);
    // Stopping the activity releases and removes players just as the stop call does.
    dart.stop();
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
    assertTrue(audio.getPlayers().isEmpty());
  }
}
