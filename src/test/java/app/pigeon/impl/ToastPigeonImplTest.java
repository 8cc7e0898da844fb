/*
 * Drives ToastHostApi through Dart and reads the results through Robolectric shadows. Toasts are
 * found with ShadowToast and their text is read from the message TextView of the toast's view.
 * Loading dialogs are found with ShadowDialog. One test detaches the Flutter engine's activity
 * surface and reattaches it to a new FragmentActivity, as across a configuration change, then
 * checks that the next loading dialog is built on that activity.
 */
package app.pigeon.impl;

import static app.pigeon.impl.Calls.BASE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import app.ui.dialog.LoadingDialog;
import com.dorrerix.base.R;
import org.junit.Before;
import org.junit.Test;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import start.Dart;

@RunWith(RobolectricTestRunner.class)
public class ToastPigeonImplTest {
  private static final String API = BASE + "ToastHostApi.";
  private Dart dart;

  @Before
  public void startApp() {
    dart = Dart.start();
  }

  private static String latestToastText() {
    // This relies on the latest toast having a view that holds R.id.message.
    return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message))
        .getText().toString();
  }

  @Test
  public void showsANativeMessage() {
    assertEquals("[null]", dart.call(API + "showNativeMessage [\"Saved\"]"));
    assertEquals("Saved", latestToastText());
  }

  @Test
  public void durationOfTwoSecondsOrMoreShowsALongToast() {
    // The switch lies between 1.5 and 2.0 seconds: 2.0 gives LENGTH_LONG and 1.5 gives
    // LENGTH_SHORT.
    dart.call(API + "displayMessage [\"Kept\", 2.0]");
    assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    dart.call(API + "displayMessage [\"Brief\", 1.5]");
    assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
  }

  @Test
  public void noDurationShowsAShortToast() {
    // A null duration is accepted, answers null, and falls back to the short length.
    assertEquals("[null]", dart.call(API + "displayMessage [\"Saved\", null]"));
    assertEquals("Saved", latestToastText());
    assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
  }

  @Test
  public void showsAndHidesTheLoadingDialog() {
    assertEquals("[null]", dart.call(API + "showLoading null"));
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof LoadingDialog);
    assertTrue(dialog.isShowing());
    // A second showLoading while the dialog is up adds no new one, so exactly one dialog has been
    // shown.
    dart.call(API + "showLoading null");
    assertEquals(1, ShadowDialog.getShownDialogs().size());
    assertEquals("[null]", dart.call(API + "hideLoading null"));
    // hideLoading dismisses the same dialog object that showLoading opened.
    assertFalse(dialog.isShowing());
  }

  @Test
  public void showsTheLoadingDialogOverTheActivityOfAConfigChange() {
    dart.call(API + "showLoading null");
    ActivityControlSurface surface =
        ((FlutterActivity) dart.activity()).getFlutterEngine().getActivityControlSurface();
    FragmentActivity recreated = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    // The engine is detached for a configuration change and then attached to the recreated
    // activity. The plugin must take its activity from this new attach.
    surface.detachFromActivityForConfigChanges();
    surface.attachToActivity(recreated, recreated.getLifecycle());
    dart.call(API + "showLoading null");
    Dialog dialog = ShadowDialog.getLatestDialog();
    // The dialog's context wraps an activity, so unwrapping it must give the recreated one, not
    // the activity the engine started with.
    assertSame(recreated, ((ContextWrapper) dialog.getContext()).getBaseContext());
    assertTrue(dialog.isShowing());
  }
}
