// Stand-in for the Flutter engine (a host program that is not here): io.flutter's FlutterActivity,
// a lifecycle-owning activity (a FragmentActivity here) that creates its engine, lets the app
// configure it and attaches the engine's plugins to itself; the Flutter view is an empty frame.
package io.flutter.embedding.android;

import android.os.Bundle;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;

/** The host activity of a Flutter app. */
public class FlutterActivity extends FragmentActivity {
  private FlutterEngine flutterEngine;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    flutterEngine = new FlutterEngine(this);
    configureFlutterEngine(flutterEngine);
    flutterEngine.getActivityControlSurface().attachToActivity(this, getLifecycle());
    setContentView(new FrameLayout(this));
  }

  /** The app's hook to set up the engine after the generated plugins are registered. */
  public void configureFlutterEngine(FlutterEngine flutterEngine) {
  }

  public FlutterEngine getFlutterEngine() {
    return flutterEngine;
  }

  @Override
  protected void onDestroy() {
    if (isChangingConfigurations()) {
      flutterEngine.getActivityControlSurface().detachFromActivityForConfigChanges();
    } else {
      flutterEngine.getActivityControlSurface().detachFromActivity();
    }
    flutterEngine.destroy();
    super.onDestroy();
  }
}
