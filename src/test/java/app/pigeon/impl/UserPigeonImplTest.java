package app.pigeon.impl;

import static app.pigeon.impl.Calls.BASE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Backend;
import backend.UploadRoutes;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.zip.Inflater;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Dart;

@RunWith(RobolectricTestRunner.class)
public class UserPigeonImplTest {
  private static final String API = BASE + "LogReporterApi.";
  /** The key the app encrypts its log files with (app.logging.LogUploader). */
  private static final byte[] LOG_KEY =
      Base64.getDecoder().decode("BzlaIm0L7csNatDQKexCr4ZmognP68NPK5ocdfMuWy8=");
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
      if (file.key.contains(keyPart) && upload.crashFiles().contains(file.uuid)) {
        return file;
      }
    }
    return null;
  }

  private static byte[] decrypt(byte[] file) throws Exception {
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(LOG_KEY, "AES"),
        new IvParameterSpec(file, 0, 16));
    return cipher.doFinal(file, 16, file.length - 16);
  }

  @Test
  public void loggedLinesAreUploadedAsTheUsersOnceTheUserIsKnown() throws Exception {
    assertEquals("[null]", dart.call(API + "logMessage [\"opened lesson 3\"]"));
    assertEquals("[null]", dart.call(API + "setUserId [\"user-1\"]"));
    Calls.until(dart, () -> uploaded("/user-1/") != null);
    // a day's log file: "header", then the lines compressed
    byte[] log = decrypt(uploaded("/user-1/").bytes());
    assertEquals("header", new String(log, 0, 6, StandardCharsets.UTF_8));
    Inflater inflater = new Inflater();
    inflater.setInput(log, 6, log.length - 6);
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    while (!inflater.finished()) {
      text.write(buffer, 0, inflater.inflate(buffer));
    }
    assertTrue(text.toString("UTF-8").contains(" opened lesson 3\n"));
  }

  @Test
  public void uploadsAFileAsTheUsers() throws Exception {
    File file = new File(dart.activity().getFilesDir(), "practice.log");
    Files.write(file.toPath(), "practice log".getBytes(StandardCharsets.UTF_8));
    assertEquals("[null]", dart.call(API + "uploadFile [\"" + file + "\", \"user-2\", \"practice\", 1]"));
    Calls.until(dart, () -> uploaded("/practice/user-2/practice") != null);
    assertEquals("practice log",
        new String(decrypt(uploaded("/practice/user-2/").bytes()), StandardCharsets.UTF_8));
  }
}
