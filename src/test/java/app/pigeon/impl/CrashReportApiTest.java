/*
 * Checks the AnalyticsHandler channel from the Dart side. Each test starts the app, gives privacy
 * consent, sends a call line through Dart.call and compares the reply text, which wraps the
 * returned value in a one-element list such as "[null]". Error reports are checked by reading the
 * crash reporter's own SQLite store, polling until the record is there. The user id is read back
 * from CrashReport and tracked events from MobclickAgent.reportedEvents.
 */
package app.pigeon.impl;

import static app.pigeon.impl.Calls.BASE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Dart;

@RunWith(RobolectricTestRunner.class)
public class CrashReportApiTest {
  private static final String API = BASE + "AnalyticsHandler.";
  private Dart dart;

  /** Crash reporting and analytics start once the user agrees to the privacy terms. */
  @Before
  public void startAppWithConsent() {
    dart = Dart.start();
    dart.call(BASE + "CommonApi.agreePrivacy null");
  }

  /** The caught crashes the crash reporter (Bugly) has recorded, as text. */
  private String recordedCrashes() {
    StringBuilder text = new StringBuilder();
    // Mode 0 opens the database as private to the app. If the crash reporter has not created table
    // t_cr yet, the query throws and the method answers empty text, so a polling caller simply
    // tries again.
    SQLiteDatabase db = dart.activity().openOrCreateDatabase("bugly_db_", 0, null);
    try (Cursor crashes = db.rawQuery("select _dt from t_cr", null)) {
      while (crashes.moveToNext()) {
        // ISO-8859-1 maps every byte to exactly one char, so any blob decodes without failing and
        // contains() still finds the ASCII text inside it.
        text.append(new String(crashes.getBlob(0), StandardCharsets.ISO_8859_1));
      }
    } catch (RuntimeException noTableYet) {
      return "";
    }
    return text.toString();
  }

  @Test
  public void reportsADartErrorWithItsStack() {
    assertEquals("[null]", dart.call(API + "reportError [\"StateError: bad state\", "
        + "[{\"file\": \"lesson.dart\", \"line\": \"42\", \"class\": \"Lesson\", \"method\": \"build\"},"
        + " {\"file\": \"x.dart\", \"line\": \"not a line\", \"class\": \"X\", \"method\": \"y\"}],"
        + " \"while building\", \"lesson 3\"]"));
    // The crash record is written later than the call returns, so the test waits for a row
    // containing "FlutterError" before reading all rows once more.
    dart.until(() -> recordedCrashes().contains("FlutterError"));
    String crash = recordedCrashes();
    assertTrue(crash.contains("StateError: bad state. Error thrown while building. information: lesson 3"));
    assertTrue(crash.contains("Lesson.build(lesson.dart:42)"));
    // The frame whose line is "not a line" is absent from the report, while the frame with line
    // "42" comes out as "Lesson.build(lesson.dart:42)".
    assertTrue(crash.indexOf("X.y(") < 0);
  }

  @Test
  public void setsTheReportsUserId() {
    assertEquals("[null]", dart.call(API + "setUserId [\"user-1\"]"));
    assertEquals("user-1", CrashReport.getUserId());
  }

  @Test
  public void tracksEventsWithAndWithoutParameters() {
    // Counting the events first means only this test's four calls are compared, whatever was
    // reported before.
    int before = MobclickAgent.reportedEvents().size();
    dart.call(API + "trackEvent [\"lesson_open\"]");
    dart.call(API + "trackEvent [\"lesson_done\", {\"score\": 3}]");
    dart.call(API + "trackEventWithParams [\"lesson_done\", {\"score\": \"4\"}]");
    dart.call(API + "onEvent [\"tuner_open\"]");
    List<String> reported = MobclickAgent.reportedEvents();
    // Parameters follow the event name as {key=value}. The int 3 from trackEvent and the string
    // "4" from trackEventWithParams both show as bare digits.
    assertEquals(Arrays.asList("lesson_open", "lesson_done {score=3}", "lesson_done {score=4}",
        "tuner_open"), reported.subList(before, reported.size()));
  }
}
