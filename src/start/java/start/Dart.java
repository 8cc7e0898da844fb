package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import androidx.core.content.FileProvider;
import backend.Backend;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The Dart side of the app under Robolectric. start() launches the app as Android does (the
 * manifest's Application, which Robolectric creates, then the launcher activity, whose engine
 * registers the plugins); call() sends one call on the app's channels as Dart would and gives the
 * reply as JSON; what the app sends to Dart is recorded (messages()) and printed.
 *
 * <p>A call is "channel message" for a message channel or "channel method [arguments]" for a
 * method channel; the message and the arguments are JSON, a custom pigeon type is {"#128": [...]}
 * with its type byte, and a Uint8List is {"#u8": [...]}.
 */
public final class Dart {
  static final long TIMEOUT_MS = Long.getLong("timeout", 20000);
  private static final DartCodec CODEC = new DartCodec();
  private static final StandardMethodCodec METHOD_CODEC = new StandardMethodCodec(CODEC);
  /** The app started last: started again, its activity ends first, as when the process ends. */
  private static Dart current;

  public final ActivityController<? extends Activity> controller;
  public final DartExecutor messenger;
  /** The user and the device's other apps: answer what the app asks of them. */
  public final User user = new User(this);
  private final List<String> messages = new ArrayList<>();
  /** The screens the app opened over the main one (its splash screen as it started). */
  private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
  private final Consumer<String> printer;

  private Dart(ActivityController<? extends Activity> controller, Consumer<String> printer) {
    this.controller = controller;
    this.printer = printer;
    this.messenger = ((FlutterActivity) controller.get()).getFlutterEngine().getDartExecutor();
    messenger.setDartReceiver((channel, message, reply) -> {
      String line = channel + " " + write(CODEC.decodeMessage(message));
      synchronized (messages) {
        messages.add(line);
      }
      printer.accept("to-dart " + line);
      reply.reply(null);
    });
  }

  /**
   * Starts the backend stand-in (with no state) and the app's launcher activity; printer gets
   * each line the app sends to Dart.
   */
  public static Dart start(Consumer<String> printer) {
    if (current != null) {
      current.stop();
      // The process-wide lifecycle sees the app go to the background (it waits 700 ms).
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
    Backend.start().reset();
    MediaFiles.install();
    Device.setUp();
    Context context = RuntimeEnvironment.getApplication();
    startProviders(context);
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    connectNetwork(context);
    ActivityController<? extends Activity> controller = build(launch);
    // Dart listens from the engine's creation, so what the app sends while it starts arrives.
    current = new Dart(controller.create(), printer);
    controller.start().postCreate(null).resume().visible();
    // The activities the app opens as it comes up (its splash screen) open over it.
    Intent next;
    while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
      // The same start as the activity recorded it (for a result or not): it is handled here.
      shadowOf(controller.get()).getNextStartedActivityForResult();
      current.open(next);
    }
    return current;
  }

  /** Android opens the app's screen an intent names over the app; it closes once it finishes. */
  public ActivityController<? extends Activity> open(Intent intent) {
    ActivityController<? extends Activity> screen = launch(intent);
    opened.add(screen);
    return screen;
  }

  /** Creates, starts and resumes the activity an intent names. */
  public static ActivityController<? extends Activity> launch(Intent intent) {
    return build(intent).setup();
  }

  private static ActivityController<? extends Activity> build(Intent intent) {
    try {
      Class<? extends Activity> activity =
          Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      return Robolectric.buildActivity(activity, intent);
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException("No activity " + intent.getComponent(), e);
    }
  }

  /** The device's network is up: the callbacks the app registered hear of it, as on Android. */
  private static void connectNetwork(Context context) {
    ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
    for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
      callback.onAvailable(manager.getActiveNetwork());
    }
  }

  public static Dart start() {
    return start(line -> { });
  }

  /** The manifest's content providers, which Android creates as the app starts. */
  private static void startProviders(Context context) {
    try {
      // A new process: FileProvider reads its roots again (its static cache outlives a test).
      Field roots = FileProvider.class.getDeclaredField("sCache");
      roots.setAccessible(true);
      ((Map<?, ?>) roots.get(null)).clear();
      PackageInfo info = context.getPackageManager()
          .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
      if (info.providers != null) {
        for (ProviderInfo provider : info.providers) {
          Robolectric.buildContentProvider(
              Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
      }
    } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
      throw new IllegalStateException("The manifest's providers could not start", e);
    }
  }

  public Activity activity() {
    return controller.get();
  }

  /** The screens the app opened over the main one so far. */
  public List<Activity> screens() {
    List<Activity> screens = new ArrayList<>();
    opened.forEach(screen -> screens.add(screen.get()));
    return screens;
  }

  /** "channel message" or "channel method [arguments]"; the reply as JSON. */
  public String call(String line) {
    return send(line).get();
  }

  /**
   * Sends a call as call() does without waiting: the reply comes while the app runs (while the
   * user answers what the app asks, see User); Pending.get() waits for it.
   */
  public Pending send(String line) {
    String[] parts = line.trim().split("\\s+", 2);
    String channel = parts[0];
    String rest = parts.length > 1 ? parts[1].trim() : "";
    String method = null;
    if (!rest.isEmpty() && !isJson(rest)) {
      String[] methodAndArguments = rest.split("\\s+", 2);
      method = methodAndArguments[0];
      rest = methodAndArguments.length > 1 ? methodAndArguments[1].trim() : "";
    }
    Object message = rest.isEmpty() ? null : read(rest);
    ByteBuffer bytes = method == null
        ? CODEC.encodeMessage(message)
        : METHOD_CODEC.encodeMethodCall(new MethodCall(method, message));
    Pending pending = new Pending(method != null);
    messenger.handleMessageFromDart(channel, bytes, pending::arrive);
    return pending;
  }

  /** The reply of a call sent, once it comes. */
  public final class Pending {
    private final boolean methodCall;
    private final AtomicReference<String> reply = new AtomicReference<>();
    private Consumer<String> listener = json -> { };

    private Pending(boolean methodCall) {
      this.methodCall = methodCall;
    }

    private void arrive(ByteBuffer bytes) {
      reply.set(decode(bytes, methodCall));
      listener.accept(reply.get());
    }

    /** Whether the reply has come. */
    public boolean done() {
      return reply.get() != null;
    }

    /** Runs with the reply (as JSON) when it comes. */
    public void then(Consumer<String> listener) {
      this.listener = listener;
      if (done()) {
        listener.accept(reply.get());
      }
    }

    /** The reply as JSON, letting the app run until it comes ("no reply" after the timeout). */
    public String get() {
      long end = System.currentTimeMillis() + TIMEOUT_MS;
      while (!done()) {
        if (System.currentTimeMillis() > end) {
          return "no reply";
        }
        idle(5);
      }
      return reply.get();
    }
  }

  private static String decode(ByteBuffer reply, boolean methodCall) {
    if (!methodCall) {
      return write(CODEC.decodeMessage(reply));
    }
    if (reply == null) {
      return "notImplemented";
    }
    try {
      return write(METHOD_CODEC.decodeEnvelope(reply));
    } catch (FlutterException e) {
      List<Object> error = new ArrayList<>();
      error.add(e.code);
      error.add(e.getMessage());
      error.add(e.details);
      Map<String, Object> envelope = new LinkedHashMap<>();
      envelope.put("error", error);
      return write(envelope);
    }
  }

  /** Plays one line of a calls file, printing the call and its reply. */
  public void play(String line) {
    printer.accept("call " + line);
    printer.accept("reply " + call(line));
  }

  /** What the app has sent to Dart so far, "channel message" each. */
  public List<String> messages() {
    synchronized (messages) {
      return new ArrayList<>(messages);
    }
  }

  /** Lets the app run until it has sent a message starting with the prefix; the first such. */
  public String awaitMessage(String prefix) {
    AtomicReference<String> found = new AtomicReference<>();
    until(() -> {
      messages().stream().filter(m -> m.startsWith(prefix)).findFirst().ifPresent(found::set);
      return found.get() != null;
    });
    return found.get();
  }

  /** Lets the app run until the condition holds (AssertionError after the call timeout). */
  public void until(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + TIMEOUT_MS;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("The app did not get there in " + TIMEOUT_MS + " ms");
      }
      idle(10);
    }
  }

  /**
   * Lets the app run for the given time: the main looper's clock moves on with it and its due
   * tasks run, as on the platform thread, while background threads go on.
   */
  public void idle(long millis) {
    long end = System.currentTimeMillis() + millis;
    do {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(5, millis)));
      closeFinished();
      try {
        Thread.sleep(Math.min(5, millis));
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
    } while (System.currentTimeMillis() < end);
  }

  /** Closes the activity as Android does when the app ends (once). */
  public void stop() {
    for (ActivityController<? extends Activity> screen : opened) {
      if (!screen.get().isDestroyed()) {
        screen.pause().stop().destroy();
      }
    }
    if (!controller.get().isDestroyed()) {
      controller.pause().stop().destroy();
    }
  }

  /** A screen the app opened over the main one goes away once it finishes, as on Android. */
  private void closeFinished() {
    for (ActivityController<? extends Activity> screen : opened) {
      if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
        screen.pause().stop().destroy();
      }
    }
  }

  private static boolean isJson(String text) {
    char first = text.charAt(0);
    return "[{\"-0123456789".indexOf(first) >= 0
        || text.equals("true") || text.equals("false") || text.equals("null");
  }

  /** A JSON text as a message value. */
  public static Object read(String json) {
    try {
      return fromJson(new JSONTokener(json).nextValue());
    } catch (JSONException e) {
      throw new IllegalArgumentException("Not JSON: " + json, e);
    }
  }

  private static Object fromJson(Object value) throws JSONException {
    if (value == JSONObject.NULL) {
      return null;
    }
    if (value instanceof JSONArray) {
      JSONArray array = (JSONArray) value;
      List<Object> list = new ArrayList<>();
      for (int i = 0; i < array.length(); i++) {
        list.add(fromJson(array.get(i)));
      }
      return list;
    }
    if (value instanceof JSONObject) {
      JSONObject object = (JSONObject) value;
      Iterator<String> keys = object.keys();
      if (object.length() == 1) {
        String key = object.keys().next();
        if (key.equals("#u8")) {
          JSONArray array = object.getJSONArray(key);
          byte[] bytes = new byte[array.length()];
          for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) array.getInt(i);
          }
          return bytes;
        }
        if (key.matches("#\\d+")) {
          return new Custom(Integer.parseInt(key.substring(1)), fromJson(object.get(key)));
        }
      }
      Map<String, Object> map = new LinkedHashMap<>();
      while (keys.hasNext()) {
        String key = keys.next();
        map.put(key, fromJson(object.get(key)));
      }
      return map;
    }
    return value;
  }

  /** A message value as JSON. */
  public static String write(Object value) {
    if (value == null) {
      return "null";
    }
    if (value instanceof String) {
      return JSONObject.quote((String) value);
    }
    if (value instanceof Custom) {
      return "{\"#" + ((Custom) value).type + "\":" + write(((Custom) value).value) + "}";
    }
    if (value instanceof byte[]) {
      StringBuilder out = new StringBuilder("{\"#u8\":[");
      byte[] bytes = (byte[]) value;
      for (int i = 0; i < bytes.length; i++) {
        out.append(i == 0 ? "" : ",").append(bytes[i] & 0xff);
      }
      return out.append("]}").toString();
    }
    if (value.getClass().isArray()) {
      List<Object> list = new ArrayList<>();
      for (int i = 0; i < Array.getLength(value); i++) {
        list.add(Array.get(value, i));
      }
      return write(list);
    }
    if (value instanceof List) {
      StringBuilder out = new StringBuilder("[");
      for (Object item : (List<?>) value) {
        out.append(out.length() == 1 ? "" : ",").append(write(item));
      }
      return out.append("]").toString();
    }
    if (value instanceof Map) {
      Map<String, Object> sorted = new TreeMap<>();
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
        Object key = entry.getKey();
        sorted.put(key instanceof String ? (String) key : write(key), entry.getValue());
      }
      StringBuilder out = new StringBuilder("{");
      for (Map.Entry<String, Object> entry : sorted.entrySet()) {
        out.append(out.length() == 1 ? "" : ",")
            .append(JSONObject.quote(entry.getKey())).append(":").append(write(entry.getValue()));
      }
      return out.append("}").toString();
    }
    return String.valueOf(value);
  }

  /** A value of a custom pigeon type: its type byte and the value written after it. */
  public static final class Custom {
    final int type;
    final Object value;

    Custom(int type, Object value) {
      this.type = type;
      this.value = value;
    }
  }

  /** The standard codec plus custom types as Dart's pigeon codecs write them. */
  private static final class DartCodec extends StandardMessageCodec {
    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value) {
      if (value instanceof Custom) {
        stream.write(((Custom) value).type);
        writeValue(stream, ((Custom) value).value);
      } else {
        super.writeValue(stream, value);
      }
    }

    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
      if ((type & 0xff) >= 128) {
        return new Custom(type & 0xff, readValue(buffer));
      }
      return super.readValueOfType(type, buffer);
    }
  }
}
