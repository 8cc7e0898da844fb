/*
 * Exercises SecurityApi over the Dart channel. The tests cover string encryption round trips,
 * decrypting bytes, files and models that encryptString produced, and request signatures checked
 * against an HMAC-SHA256 computed here with the app's signing key. The captcha tests first set
 * Backend's security check for an action, then read the ticket the app answers. The web-page flow
 * also drives the started SecurityWebViewActivity and its JavaScript bridge by hand.
 */
package app.pigeon.impl;

import static app.pigeon.impl.Calls.BASE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import app.secret.SigningKeys;
import backend.Backend;
import backend.SecurityRoutes;
import com.dorrerix.sdk.common.R;
import com.dorrerix.sdk.common.captha.web.SecurityWVJBWebView;
import com.dorrerix.sdk.common.captha.web.SecurityWebViewActivity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import start.Dart;

@RunWith(RobolectricTestRunner.class)
public class SecurityPigeonImplTest {
  private static final String API = BASE + "SecurityApi.";
  private Dart dart;

  @Before
  public void startApp() {
    dart = Dart.start();
  }

  /** The app's encryption of text, as the bytes of the base64 it answers. */
  private byte[] encrypted(String text) {
    // The call line is built by concatenation, so the text must hold no quote or backslash. The
    // reply's single string is base64, and it is decoded here to raw cipher bytes.
    return Base64.getDecoder().decode(text(dart.call(API + "encryptString [\"" + text + "\"]")));
  }

  /** The text of a reply ["text"]. */
  private static String text(String reply) {
    // Dart.read parses the reply into a list. The cast fails if the first element is not a string,
    // as in an error reply.
    return (String) ((List<?>) Dart.read(reply)).get(0);
  }

  @Test
  public void encryptsAndDecryptsStrings() {
    String cipher = text(dart.call(API + "encryptString [\"lesson key\"]"));
    assertTrue(Base64.getDecoder().decode(cipher).length > 16);
    assertEquals("[\"lesson key\"]", dart.call(API + "decryptString [\"" + cipher + "\"]"));
  }

  @Test
  public void decryptsTheSmartScoreAFileAndAModel() throws Exception {
    byte[] score = "score:98".getBytes(StandardCharsets.UTF_8);
    // Byte arrays go both ways in Dart.write's encoding, so the expected reply is the encoded
    // plaintext bytes rather than text.
    assertEquals("[" + Dart.write(score) + "]",
        dart.call(API + "decryptSmartScore [" + Dart.write(encrypted("score:98")) + "]"));

    File in = new File(dart.activity().getFilesDir(), "model.bin");
    File out = new File(dart.activity().getFilesDir(), "model.plain");
    // encryptString's output serves as the encrypted file, so no separate encryption code is
    // needed. decryptFileWithPath writes the plaintext to out and answers null.
    Files.write(in.toPath(), encrypted("weights"));
    assertEquals("[null]", dart.call(API + "decryptFileWithPath [\"" + in + "\", \"" + out + "\"]"));
    assertEquals("weights", new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
    // decryptTfLite takes a flag and a path and answers the decrypted bytes. Here the flag is
    // false and the path is the same encrypted model.bin.
    assertEquals("[" + Dart.write("weights".getBytes(StandardCharsets.UTF_8)) + "]",
        dart.call(API + "decryptTfLite [false, \"" + in + "\"]"));
  }

  @Test
  public void verifiesARequestsSignature() throws Exception {
    Mac mac = Mac.getInstance("HmacSHA256");
    mac.init(new SecretKeySpec(
        SigningKeys.INSTANCE.getSigningKey().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
    StringBuilder sign = new StringBuilder();
    // Each MAC byte becomes two lowercase hex digits, so the 32-byte HMAC-SHA256 gives 64
    // characters.
    for (byte b : mac.doFinal("a=1&b=2".getBytes(StandardCharsets.UTF_8))) {
      sign.append(String.format("%02x", b));
    }
    assertEquals("[true]", dart.call(API + "verifyRequest [\"a=1&b=2\", \"" + sign + "\"]"));
    // Reusing the signature for "a=1&b=3" must fail, which shows the check covers the signed text
    // and not only the signature's shape.
    assertEquals("[false]", dart.call(API + "verifyRequest [\"a=1&b=3\", \"" + sign + "\"]"));
  }

  @Test
  public void smsCaptchaGivesTheServersTicket() {
    String reply = dart.call(API + "captchaSMS [\"13800000000\", false]");
    // 36 characters of hex digits and hyphens is the length of a hyphenated UUID.
    assertTrue(reply, reply.matches("\\[\"[0-9a-f-]{36}\"]"));
  }

  @Test
  public void challengeIsDecryptedAndAnsweredForTheTicket() {
    // With the "bind" check set to CHALLENGE, captchaSMS with its second argument true must
    // decrypt and answer the server's challenge before a ticket comes back.
    Backend.start().security().setCheck("bind", SecurityRoutes.CHALLENGE);
    String reply = dart.call(API + "captchaSMS [\"13800000000\", true]");
    assertTrue(reply, reply.matches("\\[\"[0-9a-f-]{36}\"]"));
  }

  @Test
  public void captchaPageGivesItsTicketToTheCaller() {
    Backend.start().security().setCheck("close_account", SecurityRoutes.WEB_PAGE);
    // send returns a Pending at once. This lets the test drive the captcha page before reading the
    // reply, which only completes when the page hands over its ticket.
    Dart.Pending reply = dart.send(API + "destroyAccountKey null");
    // The app opens the captcha page as a new activity some time after the call, so the test polls
    // for it.
    dart.until(() -> shadowOf(dart.activity()).peekNextStartedActivity() != null);
    Intent page = shadowOf(dart.activity()).getNextStartedActivity();
    SecurityWebViewActivity screen =
        Robolectric.buildActivity(SecurityWebViewActivity.class, page).setup().get();
    // The page URL carries the captchaId that Backend needs to issue a passing ticket.
    String captchaId = Uri.parse(page.getStringExtra("extra_web_view_url"))
        .getQueryParameter("captchaId");
    String ticket = Backend.start().security().passPage(captchaId);
    ((SecurityWVJBWebView) screen.findViewById(R.id.web_view)).handleMessages(
        "[{\"handlerName\": \"verifyCaptcha\", \"data\": {\"ticket\": \"" + ticket + "\"}}]");
    // The verifyCaptcha message with the ticket must both finish the page and complete the pending
    // reply with that same ticket.
    assertTrue(screen.isFinishing());
    assertEquals("[\"" + ticket + "\"]", reply.get());
  }
}
