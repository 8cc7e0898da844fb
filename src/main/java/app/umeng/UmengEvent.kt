/*
 * Sends a named analytics event through MobclickAgent, choosing the overload without a map when no
 * parameters are given.
 */
package app.umeng

import android.content.Context
import com.umeng.analytics.MobclickAgent

object UmengEvent {
    fun logEvent(context: Context, name: String, parameters: Map<String, String> = emptyMap()) {
        if (parameters.isEmpty()) {
            MobclickAgent.onEvent(context, name)
        } else {
            MobclickAgent.onEvent(context, name, parameters)
        }
    }
}
