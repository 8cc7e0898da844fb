/*
 * Adds each of the app's plugins to the engine's plugin registry, one per try block, in the order
 * listed. If a plugin's constructor or add call throws an Exception, the failure is logged under
 * TAG and that plugin is skipped, while the plugins after it are still added.
 */
package io.flutter.plugins;

import android.util.Log;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers every Flutter plugin of the app with the engine; the engine calls registerWith when
 * it is created.
 */
public final class GeneratedPluginRegistrant {
  /**
   * Log tag shared by every registration failure below.
   */
  private static final String TAG = "GeneratedPluginRegistrant";

  public static void registerWith(FlutterEngine flutterEngine) {
    try {
      // Only Exception is caught, so an Error thrown while loading or constructing a plugin class
      // propagates out of registerWith and leaves the later plugins unadded.
      flutterEngine.getPlugins().add(new flutter.plugin.FlutterSdkPlugin());
    } catch (Exception e) {
      // The message names the plugin's class, and for some entries a second identifier, so a
      // logged failure can be traced to its entry; the exception is passed in so its stack trace
      // is logged too.
      Log.e(TAG, "Error registering plugin flutter_sdk_ad, flutter.plugin.FlutterSdkPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new app.noop.plugin.NoOpPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin app.noop.plugin.NoOpPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new app.wechat.webview.WebViewPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin app.wechat.webview.WebViewPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new app.wechat.login.WechatLoginPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin app.wechat.login.WechatLoginPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new app.upload.UploadPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin app.upload.UploadPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new app.upload.flutter.UploadFlutterPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin app.upload.flutter.UploadFlutterPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new app.picker.plugin.PhotoPickerPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin app.picker.plugin.PhotoPickerPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new plugin.base.HandlerRegistry());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin flutter_sdk_base, plugin.base.HandlerRegistry", e);
    }
    try {
      flutterEngine.getPlugins().add(new app.midi.plugin.MidiFlutterPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin app.midi.plugin.MidiFlutterPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new flutter.tuner.plugin.FlutterTunerPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin flutter_tuner_sdk, flutter.tuner.plugin.FlutterTunerPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new flutter.login.LoginPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin flutter_sdk_login, flutter.login.LoginPlugin", e);
    }
  }
}
