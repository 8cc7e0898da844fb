// Stand-in for the Flutter engine (a host program that is not here): io.flutter's ActivityAware.
package io.flutter.embedding.engine.plugins.activity;

/** A plugin told when the engine's activity comes and goes. */
public interface ActivityAware {
  void onAttachedToActivity(ActivityPluginBinding binding);

  void onDetachedFromActivityForConfigChanges();

  void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

  void onDetachedFromActivity();
}
