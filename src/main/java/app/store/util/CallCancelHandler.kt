/*
 * Cancels the wrapped OkHttp call when invoked, unless it is already cancelled.
 */
package app.store.util

import okhttp3.Call

class CallCancelHandler(private val call: Call) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (!call.isCanceled) {
            call.cancel()
        }
    }
}
