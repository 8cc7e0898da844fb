/*
 * Calls the common host API over its channel and checks the Android side effects. These include
 * SDK start-up after privacy consent, dialogs, market and browser intents, file sharing and
 * saving, client info upload and account closing. Screens the app opens are read from the activity
 * shadow, with dart.until waits because some work runs in the background. Server-side effects are
 * checked on the test backend returned by Backend.start(). Tests that depend on consent or a saved
 * token make those calls first.
 */
package app.pigeon.impl;

import static app.pigeon.impl.Calls.BASE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;
import app.AppConfig;
import app.ui.dialog.ConfirmDialog;
import backend.Backend;
import com.dorrerix.sdk.common.R;
import com.umeng.commonsdk.UMConfigure;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import start.Dart;

@RunWith(RobolectricTestRunner.class)
public class CommonPigeonImplTest {
  private static final String API = BASE + "CommonApi.";
  private Dart dart;
  private ShadowActivity activity;

  @Before
  public void startApp() {
    dart = Dart.start();
    activity = shadowOf(dart.activity());
  }

  /** The next screen the app opens (its work may run in the background: waits for it). */
  private Intent nextStarted() {
    // Waits for any start, then consumes it, so each call sees the screens in the order they were
    // opened.
    dart.until(() -> activity.peekNextStartedActivity() != null);
    return activity.getNextStartedActivity();
  }

  private static void click(Dialog dialog, int id) {
    dialog.findViewById(id).performClick();
  }

  /**
   * Installs a package that has only a name, so the app sees it as installed with no activities.
   */
  private void install(String packageName) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    shadowOf(dart.activity().getPackageManager()).installPackage(info);
  }

  @Test
  public void agreeingToPrivacyStartsTheHeldBackSdks() {
    // Before consent, showPrivacy answers false and the device id is empty. After agreePrivacy, it
    // answers true, the id is filled and UMConfigure reports initialised.
    assertEquals("[false]", dart.call(API + "showPrivacy null"));
    assertEquals("", AppConfig.getDeviceId());
    assertEquals("[null]", dart.call(API + "agreePrivacy null"));
    assertEquals("[true]", dart.call(API + "showPrivacy null"));
    assertFalse(AppConfig.getDeviceId().isEmpty());
    assertTrue(UMConfigure.isInit());
  }

  @Test
  public void homePopupShowsAndItsLinkGoesToFlutter() {
    assertEquals("[null]", dart.call(API + "showAlertNotification null"));
    // The popup comes from background work, so the test waits until the latest dialog is a
    // ConfirmDialog.
    dart.until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
    Dialog popup = ShadowDialog.getLatestDialog();
    assertEquals("A new version of the lessons is out",
        ((TextView) popup.findViewById(R.id.tv_title)).getText().toString());
    // The backend records reports per notice id: 0 once the popup shows and 2 after its confirm
    // button is clicked.
    dart.until(() -> Backend.start().core().popupReports("notice-1").contains(0));
    click(popup, R.id.tv_confirm);
    dart.until(() -> Backend.start().core().popupReports("notice-1").contains(2));
    // Confirming sends the popup's link back to Flutter through StorageApi.sendUri, with the
    // slashes escaped in the JSON argument.
    assertTrue(dart.messages().contains(
        "dev.flutter.pigeon.flutter_sdk_base.StorageApi.sendUri [\"app:\\/\\/lessons\\/new\"]"));
  }

  @Test
  public void rateDialogLeadsToTheAppsMarketPage() {
    assertEquals("[null]", dart.call(API + "showGoodComment null"));
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals("给个五星好评犒劳下程序员小哥哥可以吗？",
        ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
    click(dialog, R.id.tv_confirm);
    // Confirming the rate dialog opens the app's own market details page.
    assertEquals("market://details?id=com.dorrerix.app", nextStarted().getDataString());
  }

  @Test
  public void xiaomiChannelOpensTheDeeplinkTheBackendSigned() {
    AppConfig.INSTANCE.putValue("key_channel", "xiaomi");
    install("com.xiaomi.market");
    assertEquals("[null]", dart.call(API + "jumpToMarket [\"com.example.other\"]"));
    String link = nextStarted().getDataString();
    assertTrue(link, link.matches("mimarket://details\\?id=com\\.example\\.other"
        + "&senderPackageName=com\\.dorrerix\\.app&appClientId=YOUR_APP_CLIENT_ID&detailStyle=1"
        + "&sign=[0-9a-f]{64}"));
  }

  @Test
  public void otherChannelsOpenTheMarketPage() {
    dart.call(API + "jumpToMarket [\"com.example.other\"]");
    assertEquals("market://details?id=com.example.other", nextStarted().getDataString());
    dart.call(API + "jumpToMarketComment null");
    assertEquals("market://details?id=com.dorrerix.app", nextStarted().getDataString());
  }

  @Test
  public void jumpToAppLaunchesAnInstalledAppElseItsMarketPage() throws Exception {
    install("com.example.other");
    ComponentName main = new ComponentName("com.example.other", "com.example.other.Main");
    // A main activity with a launcher filter gives the package a launch intent, which jumpToApp
    // starts. The absent package falls back to its market page.
    shadowOf(dart.activity().getPackageManager()).addActivityIfNotPresent(main);
    IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
    launcher.addCategory(Intent.CATEGORY_LAUNCHER);
    shadowOf(dart.activity().getPackageManager()).addIntentFilterForActivity(main, launcher);
    dart.call(API + "jumpToApp [\"com.example.other\"]");
    assertEquals(main, nextStarted().getComponent());
    dart.call(API + "jumpToApp [\"com.example.absent\"]");
    assertEquals("market://details?id=com.example.absent", nextStarted().getDataString());
  }

  @Test
  public void opensALinkInTheBrowserOrTheMarketPageOfTheAppItNamesIfNotInstalled() {
    assertEquals("[null]", dart.call(API + "jumpToBrowser [\"https://www.example.com/help\"]"));
    Intent view = nextStarted();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("https://www.example.com/help", view.getDataString());
    // When a link's packageName query names an app that isn't installed, that app's market page
    // opens. When it names an installed app (the app under test), the link opens as given.
    dart.call(API + "jumpToBrowser [\"https://x.example/dl?packageName=org.none.app\"]");
    assertEquals("market://details?id=org.none.app", nextStarted().getDataString());
    dart.call(API + "jumpToBrowser [\"https://x.example/dl?packageName=com.dorrerix.app\"]");
    assertEquals("https://x.example/dl?packageName=com.dorrerix.app", nextStarted().getDataString());
  }

  @Test
  public void uploadsTheClientsInfo() {
    // Consent and a saved token come first. The upload then reaches the backend in the background,
    // keyed by device id, with clientId set to the device id followed by _app_android.
    dart.call(API + "agreePrivacy null");
    dart.call(BASE + "BaseValueApi.saveToken [\"token-1\"]");
    assertEquals("[null]", dart.call(API + "uploadBaseValueAndroid null"));
    String deviceId = AppConfig.getDeviceId();
    dart.until(() -> Backend.start().core().client(deviceId) != null);
    assertEquals(deviceId + "_app_android", Backend.start().core().client(deviceId).optString("clientId"));
  }

  @Test
  public void sharesAFileThroughTheSystem() throws Exception {
    File file = new File(dart.activity().getCacheDir(), "score.txt");
    Files.write(file.toPath(), "98".getBytes(StandardCharsets.UTF_8));
    // Sharing goes through the FileProvider: the cache file becomes a content URI under the cache
    // path, sent with ACTION_SEND as text/plain.
    assertEquals("[null]", dart.call(API + "openSystemFileSharing [\"" + file + "\"]"));
    Intent send = nextStarted();
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("text/plain", send.getType());
    assertEquals(Uri.parse("content://com.dorrerix.app.fileprovider/cache/score.txt"),
        send.getParcelableExtra(Intent.EXTRA_STREAM));
  }

  @Test
  public void savesAFileWhereTheUserPicks() throws Exception {
    File file = new File(dart.activity().getFilesDir(), "song.mid");
    Files.write(file.toPath(), new byte[] {1, 2, 3});
    Uri picked = Uri.parse("content://documents/song.mid");
    ByteArrayOutputStream saved = new ByteArrayOutputStream();
    // Bytes written to the picked URI land in saved, so the copy can be checked.
    shadowOf(dart.activity().getContentResolver()).registerOutputStream(picked, saved);
    Dart.Pending reply = dart.send(API + "saveFileToUser [\"" + file + "\"]");
    dart.until(() -> activity.peekNextStartedActivityForResult() != null);
    Intent create = activity.getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
    assertEquals("song.mid", create.getStringExtra(Intent.EXTRA_TITLE));
    // Answering the create-document request with the picked URI completes the save. The reply is
    // true, and the file's 3 bytes were copied.
    activity.receiveResult(create, Activity.RESULT_OK, new Intent().setData(picked));
    assertEquals("[true]", reply.get());
    assertTrue(Arrays.equals(new byte[] {1, 2, 3}, saved.toByteArray()));
  }

  @Test
  public void savingIsFalseWhenTheUserCancels() {
    // The document picker opens even for this path, and cancelling it answers false.
    Dart.Pending reply = dart.send(API + "saveFileToUser [\"/nowhere/song.mid\"]");
    dart.until(() -> activity.peekNextStartedActivityForResult() != null);
    activity.receiveResult(
        activity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
    assertEquals("[false]", reply.get());
  }

  @Test
  public void closesTheAccountAfterTheCaptcha() {
    // Closing the account uses the saved token, and the backend then reports that token as closed.
    dart.call(BASE + "BaseValueApi.saveToken [\"token-1\"]");
    assertEquals("[null]", dart.call(API + "closeAccount null"));
    assertTrue(Backend.start().core().isClosed("token-1"));
  }
}
