// Stand-in for the Flutter engine (a host program that is not here): io.flutter's
// ActivityPluginBinding, only the members the app calls.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

/** The activity a plugin is attached to, and its lifecycle. */
public interface ActivityPluginBinding {
  Activity getActivity();

  /** A HiddenLifecycleReference holding the activity's Lifecycle. */
  Object getLifecycle();
}
