/*
 * Drives the HostApi upload plugin over its Dart channel and checks what Backend's upload routes
 * received: keys, bytes, MIME types, the chunked flag and the count of PUT requests. Replies are
 * JSON objects holding either "result" or "error". File uploads answer a URL string, while image,
 * video and byte uploads answer a "#128"-tagged record with fileKey and url. Progress and failure
 * notes sent back through UploadNotifier are read from dart.messages. Calling backend.reset
 * between two uploads in one test lets onlyUpload demand exactly one upload each time.
 */
package app.upload;

import static app.upload.flutter.UploadFlutterPluginTest.file;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Backend;
import backend.UploadRoutes.Upload;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Dart;

/** The older upload plugin (HostApi) as Dart calls it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UploadPluginTest {
  private static final String API = "dev.flutter.pigeon.HostApi.";
  private static final String TO_DART = "dev.flutter.pigeon.UploadNotifier.";
  private Dart dart;
  private Backend backend;

  @Before
  public void startApp() {
    dart = Dart.start();
    backend = Backend.start();
  }

  /** The reply, with JSON's escaped slashes plain. */
  private String call(String line) {
    // JSON may write "/" as "\/"; undoing that lets replies be compared with plain URLs.
    return dart.call(line).replace("\\/", "/");
  }

  private Upload onlyUpload() {
    List<Upload> uploads = backend.upload().uploads();
    // Fails unless exactly one file arrived, which is why tests reset the backend between uploads.
    assertEquals(1, uploads.size());
    return uploads.get(0);
  }

  private String data(Upload upload) {
    // The expected reply of record-style uploads: fileKey plus a url under the backend's
    // /oss/files/.
    return "{\"result\":{\"#128\":{\"fileKey\":\"" + upload.key + "\",\"url\":\"" + backend.url()
        + "/oss/files/" + upload.key + "\"}}}";
  }

  private List<String> toDart(String method) {
    // Keeps the messages for one UploadNotifier method, in the order they were sent, with slashes
    // unescaped.
    return dart.messages().stream().filter(m -> m.startsWith(TO_DART + method))
        .map(m -> m.replace("\\/", "/")).collect(Collectors.toList());
  }

  @Test
  public void uploadsFilesAndPdfsAnsweringTheirUrls() throws Exception {
    File file = file(dart.activity().getCacheDir(), "notes.json", 3000);
    // The answered URL ends in the key argument "token-1", not in the file name.
    assertEquals("{\"result\":\"" + backend.url() + "/oss/files/token-1\"}",
        call(API + "uploadFileAsync [\"" + file + "\", \"token-1\", \"notes\", \"biz\", 0]"));
    Upload upload = onlyUpload();
    assertArrayEquals(Files.readAllBytes(file.toPath()), upload.bytes());
    // The ".json" name gives application/json.
    assertEquals("application/json", upload.description.getString("mimeType"));

    backend.reset();
    assertEquals("{\"result\":\"" + backend.url() + "/oss/files/doc-1\"}",
        call(API + "uploadPdf [\"" + file + "\", \"doc-1\", \"d\", \"biz\", 0]"));
    // uploadPdf records application/pdf even for the same .json file.
    assertEquals("application/pdf", onlyUpload().description.getString("mimeType"));
  }

  @Test
  public void uploadsImagesByPathAndByUuidInChunks() throws Exception {
    File image = file(dart.activity().getCacheDir(), "photo.png", 100 * 1024);
    // queryUploadState takes only a path and a folder; the key is chosen by the plugin and starts
    // with that folder.
    String reply = call(API + "queryUploadState [\"" + image + "\", \"avatar\"]");
    Upload upload = onlyUpload();
    assertEquals(data(upload), reply);
    assertTrue(upload.key.startsWith("avatar/"));
    assertTrue(upload.description.getBoolean("chunked"));
    assertArrayEquals(Files.readAllBytes(image.toPath()), upload.bytes());

    backend.reset();
    reply = call(API + "uploadMedia [\"" + image + "\", \"img-7\", \"g\", \"avatar\", 65536]");
    upload = onlyUpload();
    assertEquals(data(upload), reply);
    assertEquals("img-7", upload.key);
    assertEquals("image/png", upload.description.getString("mimeType"));
    // 100 KB is 102400 bytes, and with 65536-byte chunks it takes two PUTs: 65536 then 36864.
    assertEquals(2, backend.requests().stream().filter(r -> r.startsWith("PUT ")).count());
  }

  @Test
  public void uploadsAVideoTellingDartItsProgress() throws Exception {
    File video = file(dart.activity().getCacheDir(), "clip.mp4", 16 * 1024);
    String reply = call(API + "uploadVideoWithProgress [\"" + video + "\", \"v-1\", \"g\", \"video\", 0]");
    assertEquals(data(onlyUpload()), reply);
    // The 16 KB video reports progress exactly twice, 0.5 and then 1.0, each tagged with the uuid
    // "v-1".
    assertEquals(List.of(TO_DART + "notifyProgress [0.5,\"v-1\"]", TO_DART + "notifyProgress [1.0,\"v-1\"]"),
        toDart("notifyProgress"));
  }

  @Test
  public void videoFailureReachesDartAsMessageAndAsError() {
    File missing = new File(dart.activity().getCacheDir(), "gone.mp4");
    String reply = call(API + "uploadVideoWithProgress [\"" + missing + "\", \"v-2\", \"g\", \"video\", 0]");
    // The missing file fails twice over: the call answers an error, and Dart also gets one
    // notifyFailure message with "no such file: " and the path.
    assertTrue(reply, reply.startsWith("{\"error\":") && reply.contains("no such file"));
    assertEquals(List.of(TO_DART + "notifyFailure [\"no such file: " + missing + "\"]"),
        toDart("notifyFailure"));
  }

  @Test
  public void uploadsBytesAndVideoData() throws Exception {
    byte[] bytes = "some bytes".getBytes("UTF-8");
    String reply = call(API + "uploadBytes [" + Dart.write(bytes) + ", \"b-1\", \"g\", \"avatar\", 0]");
    Upload upload = onlyUpload();
    assertEquals(data(upload), reply);
    assertEquals("b-1", upload.key);
    assertArrayEquals(bytes, upload.bytes());

    backend.reset();
    // uploadVideo for bytes takes only the data and a folder, so the key is generated under
    // "video/".
    reply = call(API + "uploadVideo [" + Dart.write(bytes) + ", \"video\"]");
    upload = onlyUpload();
    assertEquals(data(upload), reply);
    assertTrue(upload.key.startsWith("video/"));
    assertArrayEquals(bytes, upload.bytes());
  }
}
