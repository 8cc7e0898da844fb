package app.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.AppConfig;
import app.logging.LogWriter;
import backend.Backend;
import backend.UploadRoutes.Upload;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Dart;

/** A user's log files go up through the upload SDK (LogUploader, SignedRequestBuilder). */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {
  @Test
  public void userLogsAreUploadedAndReported() {
    Dart dart = Dart.start();
    Backend backend = Backend.start();
    LogWriter.INSTANCE.log("a line to upload", false);
    LogWriter.INSTANCE.clearUser("u1");
    for (int i = 0; i < 400 && backend.upload().crashFiles().isEmpty(); i++) {
      dart.idle(50);
    }
    List<Upload> uploads = backend.upload().uploads();
    assertEquals(1, uploads.size());
    Upload upload = uploads.get(0);
    assertEquals(List.of(upload.uuid), backend.upload().crashFiles());
    assertEquals("app_logs", upload.description.optString("type"));
    assertTrue(upload.key, upload.key.startsWith(AppConfig.INSTANCE.getAndroidAppId() + "/")
        && upload.key.contains("/u1/"));
  }
}
