// Stand-in for the Flutter engine (a host program that is not here): io.flutter's FlutterInjector,
// only the members the app calls.
package io.flutter;

import io.flutter.embedding.engine.loader.FlutterLoader;

/** The process-wide holder of the engine's FlutterLoader. */
public final class FlutterInjector {
  private static final FlutterInjector INSTANCE = new FlutterInjector();
  private final FlutterLoader flutterLoader = new FlutterLoader();

  public static FlutterInjector instance() {
    return INSTANCE;
  }

  public FlutterLoader flutterLoader() {
    return flutterLoader;
  }
}
