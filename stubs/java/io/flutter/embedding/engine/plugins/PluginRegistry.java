// Stand-in for the Flutter engine (a host program that is not here): io.flutter's PluginRegistry.
package io.flutter.embedding.engine.plugins;

/** The plugins of an engine, one of each class. */
public interface PluginRegistry {
  void add(FlutterPlugin plugin);

  boolean has(Class<? extends FlutterPlugin> pluginClass);

  FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass);

  void remove(Class<? extends FlutterPlugin> pluginClass);

  void removeAll();
}
