/*
 * Runs the same kinds of checks against the UploaderHostApi plugin. Progress and failure messages
 * go to UploaderFlutterApi, and record replies carry key and url. The static file helper here is
 * shared with the HostApi test, and puts counts the chunk PUTs sent to /oss/upload/. Other tests
 * cover missing files answering errors, the temporary files of byte uploads being deleted, and
 * replies still arriving after the engine's activity is detached and reattached as for a
 * configuration change.
 */
package app.upload.flutter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import backend.Backend;
import backend.UploadRoutes.Upload;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Dart;

/** The newer upload plugin (UploaderHostApi) as Dart calls it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UploadFlutterPluginTest {
  private static final String API = "dev.flutter.pigeon.UploaderHostApi.";
  private static final String TO_DART = "dev.flutter.pigeon.UploaderFlutterApi.";
  private Dart dart;
  private Backend backend;

  @Before
  public void startApp() {
    dart = Dart.start();
    backend = Backend.start();
  }

  /**
   * Fills the file with pseudo-random bytes seeded by the size, so a given size always gives the
   * same content. It is public static so UploadPluginTest can build its files the same way.
   */
  public static File file(File dir, String name, int size) throws IOException {
    byte[] bytes = new byte[size];
    new Random(size).nextBytes(bytes);
    return Files.write(new File(dir, name).toPath(), bytes).toFile();
  }

  /** The reply, with JSON's escaped slashes plain. */
  private String call(String line) {
    return dart.call(line).replace("\\/", "/");
  }

  private Upload onlyUpload() {
    List<Upload> uploads = backend.upload().uploads();
    assertEquals(1, uploads.size());
    return uploads.get(0);
  }

  private long puts() {
    // Counts only PUTs under /oss/upload/, which are the chunk uploads; other requests, such as
    // reads of /oss/files/, are left out.
    return backend.requests().stream().filter(r -> r.startsWith("PUT /oss/upload/")).count();
  }

  private String output(Upload upload) {
    return "{\"result\":{\"#128\":{\"key\":\"" + upload.key + "\",\"url\":\"" + backend.url()
        + "/oss/files/" + upload.key + "\"}}}";
  }

  private List<String> toDart(String method) {
    return dart.messages().stream().filter(m -> m.startsWith(TO_DART + method))
        .map(m -> m.replace("\\/", "/")).collect(Collectors.toList());
  }

  @Test
  public void uploadsFilesAndPdfsAnsweringTheirUrls() throws Exception {
    File file = file(dart.activity().getCacheDir(), "notes.txt", 3000);
    assertEquals("{\"result\":\"" + backend.url() + "/oss/files/token-1\"}",
        call(API + "uploadFile [\"" + file + "\", \"token-1\", \"notes\", \"biz\", 0]"));
    Upload upload = onlyUpload();
    assertArrayEquals(Files.readAllBytes(file.toPath()), upload.bytes());
    // The ".txt" name gives text/plain, and the name argument "notes" is stored as the
    // description's value.
    assertEquals("text/plain", upload.description.getString("mimeType"));
    assertEquals("notes", upload.description.getString("value"));

    backend.reset();
    assertEquals("{\"result\":\"" + backend.url() + "/oss/files/doc-1\"}",
        call(API + "uploadFileAsync [\"" + file + "\", \"doc-1\", \"d\", \"biz\", 0]"));
    assertEquals("application/pdf", onlyUpload().description.getString("mimeType"));
  }

  @Test
  public void uploadsImagesByPathAndByUuidInChunks() throws Exception {
    File image = file(dart.activity().getCacheDir(), "photo.jpg", 200 * 1024);
    String reply = call(API + "uploadImageAndroid [\"" + image + "\", \"avatar\"]");
    Upload upload = onlyUpload();
    assertEquals(output(upload), reply);
    assertTrue(upload.key.startsWith("avatar/"));
    assertEquals("image/jpeg", upload.description.getString("mimeType"));
    assertArrayEquals(Files.readAllBytes(image.toPath()), upload.bytes());
    // No chunk size given: chunks of the 64 KB least.
    assertEquals(4, puts());

    backend.reset();
    reply = call(API + "uploadImageByUuid [\"" + image + "\", \"img-7\", \"g\", \"avatar\", 100000]");
    upload = onlyUpload();
    assertEquals(output(upload), reply);
    assertEquals("img-7", upload.key);
    assertArrayEquals(Files.readAllBytes(image.toPath()), upload.bytes());
    // With the given 100000-byte chunks, 204800 bytes split into 100000 + 100000 + 4800, so three
    // PUTs.
    assertEquals(3, puts());
  }

  @Test
  public void uploadsAVideoTellingDartItsProgress() throws Exception {
    File video = file(dart.activity().getCacheDir(), "clip.mp4", 40 * 1024);
    String reply = call(API + "uploadVideo [\"" + video + "\", \"v-1\", \"g\", \"video\", 0]");
    assertEquals(output(onlyUpload()), reply);
    List<String> progress = toDart("onProgress");
    // The 40960-byte video gives five progress reports, starting at 0.2 and ending at 1.0, and no
    // failure.
    assertEquals(5, progress.size());
    assertEquals(TO_DART + "onProgress [0.2,\"v-1\"]", progress.get(0));
    assertEquals(TO_DART + "onProgress [1.0,\"v-1\"]", progress.get(4));
    assertTrue(toDart("onFailure").isEmpty());
  }

  @Test
  public void videoFailureReachesDartAsMessageAndAsError() {
    File missing = new File(dart.activity().getCacheDir(), "gone.mp4");
    String reply = call(API + "uploadVideo [\"" + missing + "\", \"v-2\", \"g\", \"video\", 0]");
    assertTrue(reply, reply.startsWith("{\"error\":") && reply.contains("no such file"));
    assertEquals(List.of(TO_DART + "onFailure [\"no such file: " + missing + "\"]"), toDart("onFailure"));
    // Nothing reaches the server when the file is missing.
    assertTrue(backend.upload().uploads().isEmpty());
  }

  @Test
  public void failedFileUploadAnswersAnError() {
    String reply = call(API + "uploadFile [\"/no/such/file.txt\", \"t\", \"n\", \"biz\", 0]");
    // A missing path on uploadFile answers an error whose text contains code:404, not the "no such
    // file" error the video call gives.
    assertTrue(reply, reply.startsWith("{\"error\":") && reply.contains("code:404"));
  }

  @Test
  public void uploadsImageBytesAndRawData() throws Exception {
    byte[] bytes = "image bytes".getBytes("UTF-8");
    String reply = call(API + "uploadImageBytes [" + Dart.write(bytes) + ", \"img-8\", \"g\", \"avatar\", 0]");
    Upload upload = onlyUpload();
    assertEquals(output(upload), reply);
    assertEquals("img-8", upload.key);
    assertArrayEquals(bytes, upload.bytes());

    backend.reset();
    reply = call(API + "uploadRawData [" + Dart.write(bytes) + ", \"raw\"]");
    upload = onlyUpload();
    assertEquals(output(upload), reply);
    assertTrue(upload.key.startsWith("raw/"));
    assertArrayEquals(bytes, upload.bytes());
    // The files that carried the bytes are gone.
    assertEquals(0, dart.activity().getCacheDir().list().length);
  }

  @Test
  public void answersAfterAConfigChange() throws Exception {
    FragmentActivity activity = (FragmentActivity) dart.activity();
    ActivityControlSurface surface = ((FlutterActivity) activity).getFlutterEngine().getActivityControlSurface();
    // The engine is detached and reattached to the same activity; the upload's reply must still
    // reach Dart afterwards.
    surface.detachFromActivityForConfigChanges();
    surface.attachToActivity(activity, activity.getLifecycle());
    File file = file(activity.getCacheDir(), "notes.txt", 10);
    assertEquals("{\"result\":\"" + backend.url() + "/oss/files/t\"}",
        call(API + "uploadFile [\"" + file + "\", \"t\", \"n\", \"biz\", 0]"));
  }
}
