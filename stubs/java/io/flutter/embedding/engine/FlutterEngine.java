// Stand-in for the Flutter engine (a host program that is not here): io.flutter's FlutterEngine,
// with its messenger and plugin registry; no Dart VM and no rendering.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import androidx.lifecycle.Lifecycle;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the messenger and the plugins; at creation it registers the app's plugins through
 * io.flutter.plugins.GeneratedPluginRegistrant, as the engine does.
 */
public class FlutterEngine {
  private static final String TAG = "FlutterEngine";
  private final DartExecutor dartExecutor = new DartExecutor();
  private final Plugins plugins;

  public FlutterEngine(Context context) {
    plugins = new Plugins(new FlutterPluginBinding(context.getApplicationContext(), this,
        dartExecutor, new FlutterPlugin.DefaultFlutterAssets()));
    try {
      Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
          .getDeclaredMethod("registerWith", FlutterEngine.class)
          .invoke(null, this);
    } catch (ReflectiveOperationException e) {
      Log.w(TAG, "Could not register the plugins through GeneratedPluginRegistrant", e);
    }
  }

  public DartExecutor getDartExecutor() {
    return dartExecutor;
  }

  public PluginRegistry getPlugins() {
    return plugins;
  }

  public ActivityControlSurface getActivityControlSurface() {
    return plugins;
  }

  /** Detaches every plugin. */
  public void destroy() {
    // Only the plugins are detached and removed here; the real FlutterEngine.destroy also tears
    // down its native engine and renderer, which this stub does not have.
    plugins.removeAll();
  }

  private static final class Plugins implements PluginRegistry, ActivityControlSurface {
    private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins =
        new LinkedHashMap<>();
    private final FlutterPluginBinding pluginBinding;
    private ActivityPluginBinding activityBinding;
    private boolean detachedForConfigChanges;

    Plugins(FlutterPluginBinding pluginBinding) {
      this.pluginBinding = pluginBinding;
    }

    @Override
    public void add(FlutterPlugin plugin) {
      if (has(plugin.getClass())) {
        Log.w(TAG, "Plugin " + plugin.getClass().getName() + " is already registered");
        return;
      }
      plugins.put(plugin.getClass(), plugin);
      plugin.onAttachedToEngine(pluginBinding);
      if (plugin instanceof ActivityAware && activityBinding != null) {
        ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
      }
    }

    @Override
    public boolean has(Class<? extends FlutterPlugin> pluginClass) {
      return plugins.containsKey(pluginClass);
    }

    @Override
    public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
      return plugins.get(pluginClass);
    }

    @Override
    public void remove(Class<? extends FlutterPlugin> pluginClass) {
      FlutterPlugin plugin = plugins.remove(pluginClass);
      if (plugin == null) {
        return;
      }
      if (plugin instanceof ActivityAware && activityBinding != null) {
        ((ActivityAware) plugin).onDetachedFromActivity();
      }
      plugin.onDetachedFromEngine(pluginBinding);
    }

    @Override
    public void removeAll() {
      for (Class<? extends FlutterPlugin> pluginClass : new ArrayList<>(plugins.keySet())) {
        remove(pluginClass);
      }
    }

    /**
     * A second attach replaces the binding without first detaching the plugins from the previous
     * activity, unlike the real engine, which detaches any activity it is already attached to
     * before attaching the new one.
     */
    @Override
    public void attachToActivity(Activity activity, Lifecycle lifecycle) {
      HiddenLifecycleReference lifecycleReference = new HiddenLifecycleReference(lifecycle);
      activityBinding = new ActivityPluginBinding() {
        @Override
        public Activity getActivity() {
          return activity;
        }

        @Override
        public Object getLifecycle() {
          return lifecycleReference;
        }
      };
      for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
        if (plugin instanceof ActivityAware) {
          if (detachedForConfigChanges) {
            ((ActivityAware) plugin).onReattachedToActivityForConfigChanges(activityBinding);
          } else {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
          }
        }
      }
      detachedForConfigChanges = false;
    }

    @Override
    public void detachFromActivityForConfigChanges() {
      for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
        if (plugin instanceof ActivityAware) {
          ((ActivityAware) plugin).onDetachedFromActivityForConfigChanges();
        }
      }
      activityBinding = null;
      detachedForConfigChanges = true;
    }

    @Override
    public void detachFromActivity() {
      for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
        if (plugin instanceof ActivityAware) {
          ((ActivityAware) plugin).onDetachedFromActivity();
        }
      }
      activityBinding = null;
    }
  }
}
