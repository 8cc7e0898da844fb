/*
 * Tests LogReporterApi by watching Backend's upload routes. Each test polls until the server has
 * recorded the expected file both as an upload and as a crash file. The uploaded bytes are then
 * decrypted with LogFiles, and a log file is split into blocks to find the logged lines.
 */
package app.pigeon.impl;

import static app.pigeon.impl.Calls.BASE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.logging.LogFiles;
import backend.Backend;
import backend.UploadRoutes;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Dart;

@RunWith(RobolectricTestRunner.class)
public class UserPigeonImplTest {
  private static final String API = BASE + "LogReporterApi.";
  private Dart dart;
  private UploadRoutes upload;

  @Before
  public void startApp() {
    dart = Dart.start();
    upload = Backend.start().upload();
  }

  /** The file uploaded under a key holding the text, once the server has recorded it. */
  private UploadRoutes.Upload uploaded(String keyPart) {
    for (UploadRoutes.Upload file : upload.uploads()) {
      // A file counts only when its key holds the text and its uuid is also among the crash files.
      // Answering null until then lets dart.until keep polling.
      if (file.key.contains(keyPart) && upload.crashFiles().contains(file.uuid)) {
        return file;
      }
    }
    return null;
  }

  @Test
  public void loggedLinesAreUploadedAsTheUsersOnceTheUserIsKnown() throws Exception {
    assertEquals("[null]", dart.call(API + "logMessage [\"opened lesson 3\"]"));
    assertEquals("[null]", dart.call(API + "setUserId [\"user-1\"]"));
    // The line was logged before the user id was set, and it must still arrive under a key holding
    // "/user-1/".
    dart.until(() -> uploaded("/user-1/") != null);
    // a day's log file: "header", then the lines compressed
    String block = LogFiles.blocks(LogFiles.decrypt(uploaded("/user-1/").bytes())).get(0);
    // Within the first block, the logged text follows a space and ends with a newline.
    assertTrue(block.contains(" opened lesson 3\n"));
  }

  @Test
  public void uploadsAFileAsTheUsersUnderItsBusinessType() throws Exception {
    File file = new File(dart.activity().getFilesDir(), "practice.log");
    Files.write(file.toPath(), "practice log".getBytes(StandardCharsets.UTF_8));
    // The arguments are the path, the user id, the business type and 1. The call answers null
    // before the upload has finished.
    assertEquals("[null]", dart.call(API + "uploadFile [\"" + file + "\", \"user-2\", \"lesson_audio\", 1]"));
    // The key is built from "practice", the user id and the file name. The business type goes into
    // the description rather than the key.
    dart.until(() -> uploaded("/practice/user-2/practice") != null);
    assertEquals("practice log",
        new String(LogFiles.decrypt(uploaded("/practice/user-2/").bytes()), StandardCharsets.UTF_8));
    assertEquals("lesson_audio", uploaded("/practice/user-2/").description.getString("type"));
  }
}
