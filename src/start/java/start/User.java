// The user and the device's other apps for the start and the tests. Its MediaStoreStandIn is a
// stand-in for the device's media store (Robolectric has none): it holds the photos the user picks.
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import com.mobile.auth.gatewayauth.Carrier;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.WeChatApp;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/**
 * The user and the device's other apps, which Robolectric does not run: each step waits (letting
 * the app run) until the app asks for it, then answers as Android would. The system permission
 * prompt (grant, deny, denyForever), another app started for a result (pick: the gallery or the
 * camera gives a photo; cancel: the user comes back with nothing), the app's own screen started
 * for a result (open), a tap on a view of the dialog or screen in front (tap), the back key (back),
 * a SIM card put into the device (sim) and the WeChat app: installed (wechat), its scan of a QR
 * login (scan), the user coming back from it (wechatBack).
 */
public final class User {
  private static final String PERMISSION_PROMPT = "android.content.pm.action.REQUEST_PERMISSIONS";
  private final Dart dart;
  private PermissionsRequest answered;
  /** The app's own screen opened over the Flutter activity, and what it was started with. */
  private ActivityController<? extends Activity> screen;
  private IntentForResult screenRequest;
  /** The app's own screens opened over the app as it started them (not for a result). */
  private final List<ActivityController<? extends Activity>> shown = new ArrayList<>();
  private MediaStoreStandIn media;
  /** How many of WeChat's requests the user has come back from (or were there before). */
  private int wechatAnswered = WeChatApp.received().size();

  User(Dart dart) {
    this.dart = dart;
  }

  /** The activity in front. */
  public Activity top() {
    if (screen != null) {
      return screen.get();
    }
    for (int i = shown.size() - 1; i >= 0; i--) {
      if (!shown.get(i).get().isFinishing()) {
        return shown.get(i).get();
      }
    }
    return dart.activity();
  }

  /** Android opens the app's own screen that the app started (not for a result) in front. */
  public Activity show(Intent intent) {
    shown.add(dart.open(intent));
    return shown.get(shown.size() - 1).get();
  }

  /** Whether the app started the intent for a result: the user opens it (open), or has. */
  public boolean forResult(Intent intent) {
    IntentForResult next = waiting();
    return next != null && next.intent == intent
        || screenRequest != null && screenRequest.intent == intent;
  }

  /** Allows every permission of the system prompt. */
  public void grant() {
    answer(true, true);
  }

  /** Denies the system prompt; the app may ask again. */
  public void deny() {
    answer(false, true);
  }

  /** Denies the system prompt with "don't ask again". */
  public void denyForever() {
    answer(false, false);
  }

  private void answer(boolean granted, boolean askAgain) {
    Activity activity = top();
    PermissionsRequest request = await("a permission prompt", () -> {
      PermissionsRequest last = shadowOf(activity).getLastRequestedPermission();
      return last != answered ? last : null;
    });
    answered = request;
    Application app = RuntimeEnvironment.getApplication();
    int[] results = new int[request.requestedPermissions.length];
    for (int i = 0; i < results.length; i++) {
      String permission = request.requestedPermissions[i];
      if (granted) {
        shadowOf(app).grantPermissions(permission);
      } else {
        shadowOf(app).denyPermissions(permission);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
            permission, askAgain);
        results[i] = PackageManager.PERMISSION_DENIED;
      }
    }
    activity.onRequestPermissionsResult(
        request.requestCode, request.requestedPermissions, results);
  }

  /**
   * The app started the gallery or the camera: the user gives the photo in the file. The camera
   * writes it where the app asked (its EXTRA_OUTPUT uri); the gallery returns the photo's uri in
   * the device's media store.
   */
  public void pick(File photo) throws IOException {
    IntentForResult started = started();
    Intent data = null;
    if (MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction())) {
      Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
      try (OutputStream out = top().getContentResolver().openOutputStream(output)) {
        Files.copy(photo.toPath(), out);
      }
    } else {
      if (media == null) {
        media = new MediaStoreStandIn();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
      }
      data = new Intent().setData(media.add(photo));
    }
    shadowOf(top()).receiveResult(started.intent, Activity.RESULT_OK, data);
  }

  /** The user leaves the app started for a result with nothing (back). */
  public void cancel() {
    IntentForResult started = started();
    shadowOf(top()).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
  }

  /** Android opens the app's own screen that the activity in front started for a result. */
  public Activity open() {
    screenRequest = started();
    screen = Dart.launch(screenRequest.intent);
    return screen.get();
  }

  /**
   * Taps the view of this id name ("confirm_button"; or, for a view that has no id name, this tag)
   * in the dialog in front, or else in the screen in front; a screen that finishes gives its
   * result back to the one that opened it.
   */
  public void tap(String idName) {
    Dialog dialog = ShadowDialog.getLatestDialog();
    View root = dialog != null && dialog.isShowing()
        ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    Context context = RuntimeEnvironment.getApplication();
    View view = root.findViewById(
        context.getResources().getIdentifier(idName, "id", context.getPackageName()));
    if (view == null) {
      view = root.findViewWithTag(idName);
    }
    if (view == null) {
      throw new IllegalStateException("No view " + idName + " in front");
    }
    view.performClick();
    settle();
  }

  /** The back key, on the dialog in front or else on the screen in front. */
  public void back() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      dialog.onBackPressed();
    } else {
      top().onBackPressed();
    }
    settle();
  }

  /** The user puts a SIM card of this phone number into the device (the carrier's logins). */
  public void sim(String number) {
    Carrier.insertSim(number);
  }

  /** The user installs the WeChat app on the device. */
  public void wechat() {
    PackageInfo info = new PackageInfo();
    info.packageName = WeChatApp.PACKAGE;
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
  }

  /** The user scans the QR login's code with WeChat and confirms: the login's code comes. */
  public void scan() {
    await("a QR code to scan", () -> {
      try {
        return WeChatApp.confirmQrLogin();
      } catch (IllegalStateException e) {
        return null; // no QR code shown yet
      }
    });
  }

  /** The request WeChat got last, once it has one the user has not come back from. */
  public BaseReq inWeChat() {
    List<BaseReq> received = await("a request to WeChat", () -> {
      List<BaseReq> all = WeChatApp.received();
      return all.size() > wechatAnswered ? all : null;
    });
    return received.get(received.size() - 1);
  }

  /**
   * The user comes back from WeChat to the app, which WeChat answers for the request it got last:
   * a login as allowed (with its code), a share as sent, a payment as cancelled (nothing is paid);
   * a mini program or a customer service chat has no answer. Returns the answer, or null.
   */
  public BaseResp wechatBack() {
    BaseReq request = inWeChat();
    wechatAnswered = WeChatApp.received().size();
    BaseResp answer;
    if (request instanceof SendAuth.Req) {
      SendAuth.Resp login = new SendAuth.Resp();
      login.code = UUID.randomUUID().toString();
      login.state = ((SendAuth.Req) request).state;
      answer = login;
    } else if (request instanceof SendMessageToWX.Req) {
      answer = new SendMessageToWX.Resp();
    } else if (request instanceof PayReq) {
      answer = new PayResp();
      answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
    } else {
      return null;
    }
    dart.open(WeChatApp.answer(top(), answer));
    settle();
    return answer;
  }

  private void settle() {
    dart.idle(5);
    if (screen != null && screen.get().isFinishing()) {
      Activity finished = screen.get();
      screen.pause().stop().destroy();
      screen = null;
      shadowOf(top()).receiveResult(screenRequest.intent,
          shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
  }

  /**
   * The activity started for a result that the app waits on (null if none), past the system's
   * permission prompts and the activities started not for a result.
   */
  public IntentForResult waiting() {
    ShadowActivity shadow = shadowOf(top());
    IntentForResult next = shadow.peekNextStartedActivityForResult();
    while (next != null
        && (PERMISSION_PROMPT.equals(next.intent.getAction()) || next.requestCode < 0)) {
      shadow.getNextStartedActivityForResult();
      next = shadow.peekNextStartedActivityForResult();
    }
    return next;
  }

  private IntentForResult started() {
    IntentForResult next = await("an activity started for a result", this::waiting);
    shadowOf(top()).getNextStartedActivityForResult();
    return next;
  }

  private <T> T await(String what, Supplier<T> check) {
    long end = System.currentTimeMillis() + Dart.TIMEOUT_MS;
    T value;
    while ((value = check.get()) == null) {
      if (System.currentTimeMillis() > end) {
        throw new IllegalStateException("The app did not ask for " + what);
      }
      dart.idle(5);
    }
    return value;
  }

  /** Stand-in for the device's media store: the photos the user picks, each under its uri. */
  private static final class MediaStoreStandIn extends ContentProvider {
    private final List<File> photos = new ArrayList<>();

    Uri add(File photo) {
      photos.add(photo.getAbsoluteFile());
      return ContentUris.withAppendedId(
          MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photos.size());
    }

    private File photo(Uri uri) {
      long id = ContentUris.parseId(uri);
      return id >= 1 && id <= photos.size() ? photos.get((int) id - 1) : null;
    }

    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
        String sortOrder) {
      File photo = photo(uri);
      if (photo == null) {
        return null;
      }
      MatrixCursor cursor = new MatrixCursor(
          new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
      cursor.addRow(new Object[] {ContentUris.parseId(uri), photo.getPath()});
      return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
      File photo = photo(uri);
      if (photo == null) {
        throw new FileNotFoundException(uri.toString());
      }
      return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
      return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
      throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      throw new UnsupportedOperationException("read only");
    }
  }
}
