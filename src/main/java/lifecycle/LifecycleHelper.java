/*
 * Gets the AndroidX Lifecycle of the activity a Flutter plugin is bound to. It casts the binding's
 * lifecycle object to HiddenLifecycleReference and unwraps it.
 */
package lifecycle;

import androidx.lifecycle.Lifecycle;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;

public abstract class LifecycleHelper {
    public static Lifecycle getActivityLifecycle(ActivityPluginBinding binding) {
        // If the binding returns another type, this cast throws ClassCastException.
        return ((HiddenLifecycleReference) binding.getLifecycle()).getLifecycle();
    }
}
