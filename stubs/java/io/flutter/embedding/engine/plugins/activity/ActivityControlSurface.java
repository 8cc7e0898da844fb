// Stand-in for the Flutter engine (a host program that is not here): io.flutter's
// ActivityControlSurface, reduced to what the stand-in FlutterActivity calls.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import androidx.lifecycle.Lifecycle;

/** How the host activity tells the engine's plugins that it comes and goes. */
public interface ActivityControlSurface {
  void attachToActivity(Activity activity, Lifecycle lifecycle);

  void detachFromActivityForConfigChanges();

  void detachFromActivity();
}
