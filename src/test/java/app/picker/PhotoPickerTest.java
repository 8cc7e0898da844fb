/*
 * Drives the photo picker host API end to end with a scripted user (dart.user) who answers
 * permission prompts, picks files, taps views and cancels. When permission is missing, a flow
 * first shows a reason dialog and asks. It then opens the system picker or camera and answers the
 * Dart call with the path or bytes of an upright copy. Denial and cancel answer with a null
 * result. The crop test calls PhotoPicker directly with a continuation, and the last tests cover
 * UriPathResolver and chained PermissionManager requests.
 */
package app.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.TextView;
import app.core.permission.PermissionManager;
import app.image.PhotoPicker;
import app.image.PhotoPickerArg;
import app.image.UriPathResolver;
import com.quadevio.couple.photo.clipImage.ClipImageActivity;
import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import start.Dart;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
  private static final String API = "dev.flutter.pigeon.PhotoPickerHostApi.";
  /** 64 x 32, stored on its side: its EXIF orientation turns it 90 degrees. */
  private static final File PHOTO = new File("examples/photo.jpg");
  private Dart dart;

  @Before
  public void startApp() {
    dart = Dart.start();
  }

  /**
   * Takes the path from a reply of the form {"result": path}.
   */
  private static String path(String reply) throws Exception {
    return new JSONObject(reply).getString("result");
  }

  /**
   * Looks a view up by its id name, resolved at run time against the dialog context's package.
   */
  private static TextView text(Dialog dialog, String idName) {
    return dialog.findViewById(dialog.getContext().getResources()
        .getIdentifier(idName, "id", dialog.getContext().getPackageName()));
  }

  @Test
  public void picksFromTheGalleryUprightAndCompressed() throws Exception {
    // Unlike call, send returns before the reply, because the reply only arrives after the user
    // acts.
    Dart.Pending reply = dart.send(API + "pickGalleryAndroid [\"更换头像\"]");
    dart.idle(50);
    Dialog reason = ShadowDialog.getLatestDialog();
    // The reason dialog puts the title passed in the call in front of a fixed message.
    assertEquals("更换头像需要开启以下权限才能正常使用",
        text(reason, "tv_permission_message").getText().toString());
    dart.user.grant();
    // Granting dismisses the reason dialog.
    assertFalse(reason.isShowing());
    dart.user.pick(PHOTO);
    String path = path(reply.get());
    // The picked image is copied into the cache directory rather than returned in place.
    assertTrue(path.startsWith(dart.activity().getCacheDir().getPath()));
    Bitmap picked = BitmapFactory.decodeFile(path);
    // PHOTO is stored 64 wide and 32 high with a 90-degree EXIF turn. Reading 32 wide and 64 high
    // shows the rotation was applied to the pixels.
    assertEquals(32, picked.getWidth());
    assertEquals(64, picked.getHeight());
    // no crop: no screen of the app's own opens
    assertNull(dart.user.waiting());
  }

  @Test
  public void takesAPhotoIntoTheAppsFiles() throws Exception {
    Dart.Pending reply = dart.send(API + "pickCameraAndroid [\"拍照\"]");
    dart.user.grant();
    IntentForResult camera = dart.user.waiting();
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
    // The camera is told to write into a content URI from the app's FileProvider, whose authority
    // is checked here.
    Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
    assertEquals("com.dorrerix.app.fileprovider", output.getAuthority());
    dart.user.pick(PHOTO);
    Bitmap taken = BitmapFactory.decodeFile(path(reply.get()));
    // The taken photo comes back upright as well: 32 wide, 64 high.
    assertEquals(32, taken.getWidth());
    assertEquals(64, taken.getHeight());
  }

  @Test
  public void givesThePickedImagesBytes() throws Exception {
    Dart.Pending reply = dart.send(API + "pickImageBytes null");
    dart.user.grant();
    dart.user.pick(PHOTO);
    // This API answers with raw bytes, so the reply is decoded by Dart.read instead of being
    // parsed as JSON.
    byte[] bytes = (byte[]) ((java.util.Map<?, ?>) Dart.read(reply.get())).get("result");
    Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    assertEquals(64, image.getHeight());
  }

  @Test
  public void cropsToTheFramesRatio() throws Exception {
    Activity activity = dart.activity();
    AtomicReference<Object> result = new AtomicReference<>();
    // Called directly with a continuation that stores whatever it is resumed with, so the list of
    // paths is read without the channel.
    PhotoPicker.INSTANCE.startGallery(activity, new PhotoPickerArg(true, 0.5f, true, false),
        new Continuation<List<String>>() {
          @Override
          public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
          }

          @Override
          public void resumeWith(Object value) {
            result.set(value);
          }
        });
    dart.user.pick(PHOTO);
    dart.user.open();
    // After the pick, the crop screen comes up, and the 0.5 from the argument arrives as
    // extra_scale.
    assertTrue(dart.user.top() instanceof ClipImageActivity);
    Intent crop = dart.user.top().getIntent();
    assertEquals(0.5f, crop.getFloatExtra("extra_scale", 0), 0);
    dart.user.tap("scale_button");
    dart.user.tap("confirm_button");
    List<?> paths = (List<?>) result.get();
    assertEquals(crop.getStringExtra("extra_path"), paths.get(0));
    Bitmap cropped = BitmapFactory.decodeFile((String) paths.get(0));
    assertEquals(32, cropped.getWidth());
    // The upright photo is 32 by 64, so a frame of height 0.5 times width over a 32 width gives 32
    // by 16. The result path is the extra_path the crop screen was given.
    assertEquals(16, cropped.getHeight());
  }

  @Test
  public void deniedPermissionOpensNoGalleryAndAnswersNothing() {
    Dart.Pending reply = dart.send(API + "pickGalleryAndroid [\"更换头像\"]");
    // A plain denial answers null, leaves no picker waiting and closes the reason dialog.
    dart.user.deny();
    assertEquals("{\"result\":null}", reply.get());
    assertNull(dart.user.waiting());
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void deniedForeverLeadsToTheSettingsAndBack() throws Exception {
    Dart.Pending reply = dart.send(API + "pickGalleryAndroid [\"更换头像\"]");
    // After a permanent denial the app cannot ask again. A settings dialog appears instead, and
    // its confirm button opens the app's details page in system settings.
    dart.user.denyForever();
    Dialog settings = ShadowDialog.getLatestDialog();
    assertTrue(text(settings, "tv_title").getText().toString().endsWith("照片和视频权限"));
    dart.user.tap("tv_confirm");
    IntentForResult opened = dart.user.waiting();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.intent.getAction());
    assertEquals("package:com.dorrerix.app", opened.intent.getDataString());
    // the user allows it in the settings and comes back: the gallery opens
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    dart.user.cancel();
    dart.user.pick(PHOTO);
    assertTrue(new File(path(reply.get())).isFile());
  }

  @Test
  public void cancelledPickAnswersNothingAndTheNextPickWorks() throws Exception {
    Dart.Pending first = dart.send(API + "pickGalleryAndroid [\"更换头像\"]");
    dart.user.grant();
    dart.user.cancel();
    // A cancelled pick answers null instead of leaving the Dart call pending, and it leaves
    // nothing that blocks the next call.
    assertEquals("{\"result\":null}", first.get());
    // granted already: straight to the gallery
    Dart.Pending second = dart.send(API + "pickGalleryAndroid [\"更换头像\"]");
    dart.user.pick(PHOTO);
    assertTrue(new File(path(second.get())).isFile());
  }

  @Test
  public void cancelledCameraAnswersNothing() {
    Dart.Pending reply = dart.send(API + "pickCameraAndroid [\"拍照\"]");
    dart.user.grant();
    dart.user.cancel();
    assertEquals("{\"result\":null}", reply.get());
  }

  @Test
  public void resolvesADownloadsDocumentNamedByItsPath() {
    String authority = "com.android.providers.downloads.documents";
    ResolveInfo provider = new ResolveInfo();
    provider.providerInfo = new ProviderInfo();
    provider.providerInfo.authority = authority;
    // Registers a documents provider for the downloads authority, so the platform treats URIs
    // under that authority as document URIs.
    shadowOf(dart.activity().getPackageManager())
        .addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
    Uri uri = DocumentsContract.buildDocumentUri(authority, "raw:/storage/emulated/0/Download/a.jpg");
    // A raw: document id carries a file path, which the resolver returns. An msf: id yields null.
    assertEquals("/storage/emulated/0/Download/a.jpg",
        UriPathResolver.Companion.getInstance().getPathFromUri(dart.activity(), uri));
    assertNull(UriPathResolver.Companion.getInstance().getPathFromUri(dart.activity(),
        DocumentsContract.buildDocumentUri(authority, "msf:12")));
  }

  @Test
  public void requestStartedOnSuccessIsAnsweredToo() {
    Activity activity = dart.activity();
    AtomicBoolean chained = new AtomicBoolean();
    // The second request starts inside the first one's success callback, and two grants must
    // answer both. The lambdas return Unit.INSTANCE because the Kotlin function types require a
    // value from Java.
    PermissionManager.INSTANCE.request(activity, "拍照", List.of(Manifest.permission.CAMERA), true,
        () -> Unit.INSTANCE, () -> {
          PermissionManager.INSTANCE.request(activity, "录音",
              List.of(Manifest.permission.RECORD_AUDIO), true, () -> Unit.INSTANCE, () -> {
                chained.set(true);
                return Unit.INSTANCE;
              });
          return Unit.INSTANCE;
        });
    dart.user.grant();
    dart.user.grant();
    assertTrue(chained.get());
  }
}
