package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WeChatApp;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start: `mvn -q test -Dtest=start.Start -Dcalls=FILE` launches the app under
 * Robolectric and plays the Dart-side calls of FILE, one a line ("#" starts a comment; "wait MS"
 * lets the app run for MS milliseconds), printing each call, its reply and what the app sends to
 * Dart. "send CALL" sends a call without waiting for its reply (printed when it comes; the next
 * call waits for it), so that the user's steps that follow can answer what the app asks meanwhile: "grant", "deny",
 * "deny-forever" (the permission prompt), "pick FILE", "cancel" (the gallery or the camera),
 * "open" (the app's own screen started), "tap ID" (a view of the dialog or screen in front), "tone HZ"
 * (the user plays a tone of HZ Hz to the microphone; 0 is silence), "back" (the back key), "sim
 * NUMBER" (a SIM card put into the device), "wechat" (the WeChat app installed), "scan" (WeChat
 * scans the QR login's code), "wechat-back" (the user comes back from WeChat).
 *
 * <p>After each line it prints what newly appeared on the device: "toast TEXT", "dialog CLASS
 * [texts]", "screen CLASS [texts]" (the app's own screen, which opens over the app), "start ACTION
 * DATA" (another app's activity) and "wechat TYPE {fields}" (a request WeChat received).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  private Dart dart;
  /** How many toasts, dialogs and WeChat requests have been printed. */
  private int toasts;
  private int dialogs;
  private int wechatRequests = WeChatApp.received().size();

  @Test
  public void run() throws Exception {
    String calls = System.getProperty("calls");
    if (calls == null) {
      throw new IllegalArgumentException("-Dcalls=FILE names the file of calls to play");
    }
    dart = Dart.start(System.out::println);
    toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
    dialogs = ShadowDialog.getShownDialogs().size();
    dart.screens().forEach(Start::printScreen); // the screens it opened as it started
    List<Dart.Pending> sent = new ArrayList<>();
    for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#")) {
        continue;
      }
      String[] step = line.split("\\s+", 2);
      if (step[0].equals("wait")) {
        dart.idle(Long.parseLong(step[1]));
      } else if (step[0].equals("send")) {
        awaitReplies(sent);
        System.out.println("call " + step[1]);
        Dart.Pending pending = dart.send(step[1]);
        pending.then(reply -> System.out.println("reply " + reply));
        sent.add(pending);
      } else if (STEPS.contains(step[0])) {
        System.out.println("user " + line);
        play(dart.user, step);
      } else {
        awaitReplies(sent);
        dart.play(line);
      }
      printAppeared();
    }
    awaitReplies(sent);
    dart.idle(100);
    printAppeared();
    dart.stop();
    System.out.flush();
  }

  private static void awaitReplies(List<Dart.Pending> sent) {
    for (Dart.Pending pending : sent) {
      if (pending.get().equals("no reply")) {
        System.out.println("reply no reply");
      }
    }
    sent.clear();
  }

  private static final Set<String> STEPS =
      Set.of("grant", "deny", "deny-forever", "pick", "cancel", "open", "tap", "tone", "back",
          "sim", "wechat", "scan", "wechat-back");

  /** One step of the user's. */
  private void play(User user, String[] step) throws Exception {
    switch (step[0]) {
      case "grant" -> user.grant();
      case "deny" -> user.deny();
      case "deny-forever" -> user.denyForever();
      case "pick" -> user.pick(new File(step[1]));
      case "cancel" -> user.cancel();
      case "open" -> printScreen(user.open());
      case "tone" -> Device.tone(Double.parseDouble(step[1]));
      case "back" -> user.back();
      case "sim" -> user.sim(step[1]);
      case "wechat" -> user.wechat();
      case "scan" -> user.scan();
      case "wechat-back" -> {
        user.inWeChat();
        printAppeared();
        BaseResp answer = user.wechatBack();
        System.out.println("wechat-answer " + (answer == null ? "none" : wechat(answer)));
      }
      default -> user.tap(step[1]);
    }
  }

  /**
   * Prints what newly appeared on the device: toasts, dialogs, the app's own screens (Android
   * opens those it started not for a result over the app; one started for a result opens at the
   * user's "open"), other apps' activities started, and the requests WeChat received.
   */
  private void printAppeared() {
    dart.idle(20);
    Application app = RuntimeEnvironment.getApplication();
    List<Toast> shownToasts = shadowOf(app).getShownToasts();
    for (; toasts < shownToasts.size(); toasts++) {
      Toast toast = shownToasts.get(toasts);
      String text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
      System.out.println(
          "toast " + (text != null ? text : String.join(" ", texts(toast.getView()))));
    }
    List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
    for (; dialogs < shownDialogs.size(); dialogs++) {
      Dialog dialog = shownDialogs.get(dialogs);
      System.out.println("dialog " + dialog.getClass().getName() + " "
          + Dart.write(texts(dialog.getWindow().getDecorView())));
    }
    Intent started;
    while ((started = shadowOf(app).getNextStartedActivity()) != null) {
      ComponentName component = started.getComponent();
      if (component == null || !component.getPackageName().equals(app.getPackageName())) {
        Object data = started.getData() != null
            ? started.getData() : started.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        System.out.println("start " + started.getAction() + (data != null ? " " + data : ""));
      } else if (!dart.user.forResult(started)) {
        printScreen(dart.user.show(started));
      }
    }
    List<BaseReq> received = WeChatApp.received();
    for (; wechatRequests < received.size(); wechatRequests++) {
      System.out.println("wechat " + wechat(received.get(wechatRequests)));
    }
  }

  private static void printScreen(Activity screen) {
    System.out.println("screen " + screen.getClass().getName() + " "
        + Dart.write(texts(screen.getWindow().getDecorView())));
  }

  /** The texts of the visible text views under view, in order. */
  private static List<String> texts(View view) {
    List<String> texts = new ArrayList<>();
    if (view == null || view.getVisibility() != View.VISIBLE) {
      return texts;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
      }
    }
    return texts;
  }

  /** A WeChat request or answer: its type and the fields set ("SendAuth.Req {"scope": ...}"). */
  private static String wechat(Object message) {
    String type = message.getClass().getName();
    return type.substring(type.lastIndexOf('.') + 1).replace('$', '.') + " "
        + Dart.write(fields(message));
  }

  /** The public fields set (not null) of a WeChat message; the objects in it likewise. */
  private static Map<String, Object> fields(Object message) {
    Map<String, Object> set = new TreeMap<>();
    try {
      for (Field field : message.getClass().getFields()) {
        Object value = field.get(message);
        if (value == null || Modifier.isStatic(field.getModifiers())) {
          continue;
        }
        set.put(field.getName(), value instanceof byte[] ? ((byte[]) value).length + " bytes"
            : value instanceof String || value instanceof Number ? value : fields(value));
      }
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
    return set;
  }
}
