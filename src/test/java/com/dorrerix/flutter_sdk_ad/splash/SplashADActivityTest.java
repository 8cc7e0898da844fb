/*
 * Tests the splash-ad activity against the fake backend's splash config. An own ad with a live
 * time window is shown with a countdown and then closes, and clicking it forwards its link to
 * Dart. With no live own ad, the platform queue is tried in order until the activity closes.
 * config() and item() build the backend JSON, and openSplash() launches the activity through the
 * harness. One test loads the ad registry in a class loader without the GDT provider class, to
 * check how that absence is reported.
 */
package com.dorrerix.flutter_sdk_ad.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import adtype.AdPlatform;
import ads.config.AdSdkRegistry;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import app.flutter.handlers.StorageBridgeHolder;
import assets.image.PendingUriDispatcher;
import backend.Backend;
import com.dorrerix.ad.R;
import com.qq.e.ads.splash.SplashAD;
import java.io.IOException;
import java.io.InputStream;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import plugin.base.Releasable;
import start.Dart;

@RunWith(RobolectricTestRunner.class)
public class SplashADActivityTest {
  private Dart dart;
  private Backend backend;

  @Before
  public void startApp() {
    dart = Dart.start();
    backend = Backend.start();
  }

  @Test
  public void showsTheBackendsOwnAdCountsDownAndCloses() throws Exception {
    backend.ads().setSplash(config(item(7, true, "app://lessons/7"), new JSONArray()));
    Activity splash = openSplash();
    View image = splash.findViewById(R.id.splash_image);
    TextView skip = splash.findViewById(R.id.tv_skip);
    TextView info = splash.findViewById(R.id.tv_info);
    // The skip label follows the ad's playTime of 2000 ms, not the config's countdown of 5. It
    // shows 2S, then 1S, then the activity finishes.
    dart.until(() -> skip.getText().toString().equals("跳过 2S"));
    assertEquals(View.VISIBLE, image.getVisibility());
    assertTrue(((ImageView) image).getDrawable() != null);
    assertTrue(image.getWidth() > 0);
    assertEquals(View.VISIBLE, skip.getVisibility());
    assertEquals(View.VISIBLE, info.getVisibility());
    assertEquals("VIP 免广告", info.getText().toString());
    dart.until(() -> skip.getText().toString().equals("跳过 1S"));
    assertTrue(!splash.isFinishing());
    dart.until(splash::isFinishing);
  }

  @Test
  public void aClickSendsTheAdsLinkToDartAndCloses() throws Exception {
    // Connects the storage bridge to the harness messenger and marks the URI dispatcher ready.
    // These are the conditions under which the clicked link is expected to reach Dart as sendUri.
    StorageBridgeHolder.Companion.setup(dart.messenger);
    PendingUriDispatcher.INSTANCE.markReady();
    backend.ads().setSplash(config(item(7, true, "app://lessons/7"), new JSONArray()));
    ActivityController<? extends Activity> controller = Dart.launch(splashIntent());
    View image = controller.get().findViewById(R.id.splash_image);
    dart.until(() -> image.getVisibility() == View.VISIBLE);
    image.performClick();
    // The link arrives JSON-quoted as the single argument of sendUri.
    dart.until(() -> dart.messages().contains(
        "dev.flutter.pigeon.flutter_sdk_base.StorageApi.sendUri [" + JSONObject.quote("app://lessons/7") + "]"));
    assertTrue(controller.get().isFinishing());
    controller.pause().stop().destroy();
  }

  @Test
  public void withNoOwnAdThePlatformQueueFallsThroughAndCloses() throws Exception {
    // The user agrees to the privacy terms: the ad SDKs start with their splash ids.
    ((Releasable) RuntimeEnvironment.getApplication()).release();
    assertEquals("gdt-splash-id", AdSdkRegistry.INSTANCE.getSplashId(AdPlatform.GDT));
    assertEquals("pangle-splash-id", AdSdkRegistry.INSTANCE.getSplashId(AdPlatform.PAG));
    JSONArray platforms = new JSONArray();
    for (String name : new String[] {"GDT", "TT", "AdMob", "PAG", "US"}) {
      platforms.put(new JSONObject().put("platform", name).put("style", 0).put("enabled", true));
    }
    backend.ads().setSplash(config(item(7, false, "app://lessons/7"), platforms));
    Activity splash = openSplash();
    // GDT (asked for an ad), TT, AdMob and PAG have no ad; the app's own list (US) comes last and
    // is empty.
    dart.until(splash::isFinishing);
    // The third-party splash list was requested, GDT was asked for an ad with its configured id,
    // and the own image never became visible.
    assertTrue(backend.requests().contains("GET /base/ad/third/splash"));
    assertTrue(SplashAD.fetched().contains("gdt-splash-id"));
    assertEquals(View.INVISIBLE, splash.findViewById(R.id.splash_image).getVisibility());
  }

  @Test
  public void anAppBuiltWithoutTheGdtSdkReadsItAsUnavailable() throws Exception {
    // The registry loaded where the GDT SDK's classes are not.
    ClassLoader parent = getClass().getClassLoader();
    // The loader defines the registry class itself from the parent's bytes instead of delegating,
    // so the registry's reference to the GDT provider resolves through this loader and fails. A
    // delegated registry would find the parent's copy of the provider instead. Names beginning
    // with the registry's name, such as nested classes, are also defined here, and all other names
    // go to the parent.
    ClassLoader withoutGdt = new ClassLoader(parent) {
      @Override
      protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (name.startsWith("com.dorrerix.adplatform.providers.GDTFileProvider")) {
          throw new ClassNotFoundException(name);
        }
        if (!name.startsWith("ads.config.AdSdkRegistry")) {
          return super.loadClass(name, resolve);
        }
        try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
          byte[] code = in.readAllBytes();
          return defineClass(name, code, 0, code.length);
        } catch (IOException e) {
          throw new ClassNotFoundException(name, e);
        }
      }
    };
    // INSTANCE and getGdtUnavailable are reached by reflection because this copy of the class is
    // not the one the test was compiled against.
    Class<?> registry = withoutGdt.loadClass("ads.config.AdSdkRegistry");
    Object instance = registry.getField("INSTANCE").get(null);
    assertEquals(true, registry.getMethod("getGdtUnavailable").invoke(instance));
  }

  @Test
  public void theQueuesOwnListShowsOnlyAnEnabledAd() throws Exception {
    // The config has no own item and the queue holds only the US platform, so the ad comes from
    // the third-splash list, where only item 4 is enabled. The request for ad-4.png shows that
    // item 4 was chosen.
    JSONArray platforms = new JSONArray()
        .put(new JSONObject().put("platform", "US").put("style", 0).put("enabled", true));
    backend.ads().setSplash(config(new JSONObject(), platforms));
    backend.ads().setThirdSplash(new JSONArray().put(item(1, false, "")).put(item(2, false, ""))
        .put(item(3, false, "")).put(item(4, true, "")));
    ActivityController<? extends Activity> controller = Dart.launch(splashIntent());
    View image = controller.get().findViewById(R.id.splash_image);
    dart.until(() -> image.getVisibility() == View.VISIBLE);
    assertTrue(backend.requests().contains("GET /ad/image/ad-4.png"));
    controller.pause().stop().destroy();
  }

  /** A splash config of one own ad (or none: an empty item) and a platform queue. */
  private JSONObject config(JSONObject item, JSONArray platforms) throws Exception {
    // An empty item yields an empty items array rather than an array holding {}.
    return new JSONObject().put("countdown", 5)
        .put("items", item.length() == 0 ? new JSONArray() : new JSONArray().put(item))
        .put("platforms", platforms).put("infoText", "VIP 免广告").put("infoUrl", "app://vip");
  }

  /** An own ad of 2 s; a disabled one has its time window in the past. */
  private JSONObject item(int id, boolean enabled, String url) throws Exception {
    // The window is set relative to now: it starts one hour back and ends one hour ahead when
    // enabled, or one minute ago when not, so the test does not depend on the clock.
    long now = System.currentTimeMillis();
    return new JSONObject().put("ad", true).put("id", id).put("playTime", 2000)
        .put("startTime", now - 3_600_000).put("endTime", enabled ? now + 3_600_000 : now - 60_000)
        .put("style", 0).put("title", "ad " + id).put("type", 1).put("url", url)
        .put("image", backend.ads().imageUrl("ad-" + id + ".png")).put("adPlatform", "US");
  }

  private Activity openSplash() {
    return Dart.launch(splashIntent()).get();
  }

  private Intent splashIntent() {
    return new Intent(RuntimeEnvironment.getApplication(), SplashADActivity.class);
  }
}
