package plugin.base

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

/**
 * The activity is null until onAttachedToActivity or onReattachedToActivityForConfigChanges runs,
 * and null again after onDetachedFromActivityForConfigChanges or onDetachedFromActivity.
 * Subclasses hook onAttach and onDetach, which run when the activity comes and goes for good.
 */
open class ActivityAwarePlugin : ActivityAware {
    var activity: Activity? = null
    private var binding: ActivityPluginBinding? = null

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
        this.binding = binding
        onAttach(binding)
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
        this.binding = binding
    }

    override fun onDetachedFromActivityForConfigChanges() {
        activity = null
        binding = null
    }

    override fun onDetachedFromActivity() {
        activity = null
        binding = null
        onDetach()
    }

    open fun onAttach(binding: ActivityPluginBinding) {
    }

    open fun onDetach() {
    }

    val currentActivity: Activity?
        get() = activity

    fun currentActivity(): Activity? = activity

    fun getContext(): Context? = activity

    fun activityBinding(): ActivityPluginBinding? = binding

    /** The activity as the owner of a lifecycle (the Flutter activity is one). */
    val lifecycleOwner: LifecycleOwner?
        get() = activity as LifecycleOwner?

    fun getFlutterActivity(): LifecycleOwner? {
        return activity as LifecycleOwner?
    }

    @get:JvmName("flutterActivityOwner")
    val flutterActivity: LifecycleOwner?
        get() = getFlutterActivity()
}
