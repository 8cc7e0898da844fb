// Stand-in for the Flutter engine (a host program that is not here): io.flutter's
// HiddenLifecycleReference.
package io.flutter.embedding.engine.plugins.lifecycle;

import androidx.lifecycle.Lifecycle;

/** Wraps an androidx Lifecycle, so that the plugin API does not name androidx. */
public class HiddenLifecycleReference {
  private final Lifecycle lifecycle;

  public HiddenLifecycleReference(Lifecycle lifecycle) {
    this.lifecycle = lifecycle;
  }

  public Lifecycle getLifecycle() {
    return lifecycle;
  }
}
