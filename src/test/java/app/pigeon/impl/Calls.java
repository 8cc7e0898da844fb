package app.pigeon.impl;

/** The base plugin's channel prefix, shared by its tests. */
final class Calls {
  static final String BASE = "dev.flutter.pigeon.flutter_sdk_base.";

  private Calls() {
  }
}
