// Stand-in for the Flutter engine (a host program that is not here): io.flutter's FlutterPlugin,
// only the members the app calls.
package io.flutter.embedding.engine.plugins;

import android.content.Context;
import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;

/** A plugin that the engine attaches to itself and detaches when it is destroyed. */
public interface FlutterPlugin {
  void onAttachedToEngine(FlutterPluginBinding binding);

  void onDetachedFromEngine(FlutterPluginBinding binding);

  /** What a plugin gets from the engine: the application context, the messenger, the assets. */
  class FlutterPluginBinding {
    private final Context applicationContext;
    private final FlutterEngine flutterEngine;
    private final BinaryMessenger binaryMessenger;
    private final FlutterAssets flutterAssets;

    public FlutterPluginBinding(Context applicationContext, FlutterEngine flutterEngine,
        BinaryMessenger binaryMessenger, FlutterAssets flutterAssets) {
      this.applicationContext = applicationContext;
      this.flutterEngine = flutterEngine;
      this.binaryMessenger = binaryMessenger;
      this.flutterAssets = flutterAssets;
    }

    public Context getApplicationContext() {
      return applicationContext;
    }

    public FlutterEngine getFlutterEngine() {
      return flutterEngine;
    }

    public BinaryMessenger getBinaryMessenger() {
      return binaryMessenger;
    }

    public FlutterAssets getFlutterAssets() {
      return flutterAssets;
    }
  }

  /** Where the app's Flutter assets lie among the Android assets. */
  interface FlutterAssets {
    String getAssetFilePathByName(String assetFileName);

    String getAssetFilePathByName(String assetFileName, String packageName);
  }

  /** The assets as FlutterLoader finds them. */
  class DefaultFlutterAssets implements FlutterAssets {
    @Override
    public String getAssetFilePathByName(String assetFileName) {
      return FlutterInjector.instance().flutterLoader().getLookupKeyForAsset(assetFileName);
    }

    @Override
    public String getAssetFilePathByName(String assetFileName, String packageName) {
      return FlutterInjector.instance().flutterLoader()
          .getLookupKeyForAsset(assetFileName, packageName);
    }
  }
}
