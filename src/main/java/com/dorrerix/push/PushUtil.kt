package com.dorrerix.push

import android.content.Context
import assets.image.PendingUriDispatcher

/**
 * Opens the target of a push (a push message's custom action, a popup's button): the link goes
 * to Flutter, which routes it, as soon as Flutter is ready.
 */
object PushUtil {
    fun push(context: Context, data: String) {
        PendingUriDispatcher.dispatchUri(data)
    }
}
