package common

import android.app.Activity
import android.view.View
import android.view.ViewGroup

object ScreenUtil {
    /** The width of the activity's display in pixels. */
    fun getScreenWidth(activity: Activity): Int = activity.resources.displayMetrics.widthPixels
}

/** Sets the view's top margin (in pixels), keeping its other margins. */
fun View.setMargins(top: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.topMargin = top
    layoutParams = params
}
