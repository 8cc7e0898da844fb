package plugin.base

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

/**
 * The activity is null until onAttachedToActivity or onReattachedToActivityForConfigChanges runs,
 * and null again after onDetachedFromActivityForConfigChanges or onDetachedFromActivity.
 */
open class ActivityAwarePlugin : ActivityAware {
    var activity: Activity? = null

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
        activity = null
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    val currentActivity: Activity?
        get() = activity

    /** The activity as the owner of a lifecycle (the Flutter activity is one). */
    val lifecycleOwner: LifecycleOwner?
        get() = activity as LifecycleOwner?

    fun getFlutterActivity(): LifecycleOwner? {
        return activity as LifecycleOwner?
    }
}
