/*
 * Cancels the wrapped OkHttp call when invoked, if it is not already cancelled.
 */
package app.store.util

import okhttp3.Call

class CheckCallCancelHandler(private val call: Call) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (!call.isCanceled) {
            call.cancel()
        }
    }
}
