package plugin.base

import android.app.Activity
import e.o.p_2

/**
 * The activity is null until h or t0 runs, and null again after R or r0.
 */
open class ActivityAwarePlugin : k.a.d.b.i.c.a {
    var activity: Activity? = null

    override fun h(binding: k.a.d.b.i.c.c) {
        activity = binding.j()
    }

    override fun t0(binding: k.a.d.b.i.c.c) {
        activity = binding.j()
    }

    override fun R() {
        activity = null
    }

    override fun r0() {
        activity = null
    }

    val currentActivity: Activity?
        get() = activity

    fun getFlutterActivity(): p_2? {
        return activity as p_2?
    }
}
