package com.dorrerix.router

import android.app.Activity
import android.content.Context
import com.dorrerix.push.PushUtil

/** Where a route request comes from: the context and the name of the page that asks. */
class RouterSource(val context: Context, val name: String)

fun Context.routerSource(name: String) = RouterSource(this, name)

/** Routes a link through PushUtil. */
object RouterPush {
    fun push(source: RouterSource, data: String) {
        PushUtil.push(source.context, data)
    }
}

/** The route path of a native page: its activity's class. */
object RouterPathUtil {
    fun getPath(activity: Activity): String = activity.componentName.className
}
