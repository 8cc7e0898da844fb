package app.pigeon.impl;

import android.os.Handler;
import android.os.Looper;
import io.flutter.plugin.common.StandardMessageCodec;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import start.Dart;

/** What the base plugin's tests do beside Dart's calls: wait for the app, answer its screens. */
final class Calls {
  static final String BASE = "dev.flutter.pigeon.flutter_sdk_base.";

  private Calls() {
  }

  /** Lets the app run until the condition holds (10 s at most). */
  static void until(Dart dart, BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 10000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("The app did not get there in 10 s");
      }
      dart.idle(10);
    }
  }

  /** Runs the action on the main thread once the condition holds, while a call waits. */
  static void when(BooleanSupplier condition, Runnable action) {
    Handler main = new Handler(Looper.getMainLooper());
    main.post(new Runnable() {
      @Override
      public void run() {
        if (condition.getAsBoolean()) {
          action.run();
        } else {
          main.postDelayed(this, 10);
        }
      }
    });
  }

  /** Sends a call as Dart does without waiting for its reply (standard types only). */
  static void send(Dart dart, String channel, Object... args) {
    dart.messenger.handleMessageFromDart(channel,
        StandardMessageCodec.INSTANCE.encodeMessage(Arrays.asList(args)), reply -> { });
  }
}
