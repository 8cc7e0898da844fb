// Stand-in for the Flutter engine (a host program that is not here): io.flutter's FlutterLoader,
// only the members the app calls.
package io.flutter.embedding.engine.loader;

import java.io.File;

/** Finds the Flutter assets, which lie under "flutter_assets" in the app's Android assets. */
public class FlutterLoader {
  private static final String FLUTTER_ASSETS_DIR = "flutter_assets";

  public String getLookupKeyForAsset(String asset) {
    return FLUTTER_ASSETS_DIR + File.separator + asset;
  }

  public String getLookupKeyForAsset(String asset, String packageName) {
    return getLookupKeyForAsset("packages" + File.separator + packageName + File.separator + asset);
  }
}
