package com.dorrerix.ad.splash

import okhttp3.Call

/**
 * Runs when the waiting coroutine is cancelled. It cancels the call only if it is not already
 * cancelled.
 */
class SplashAdListCallCanceller(private val call: Call) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        if (!call.isCanceled()) {
            call.cancel()
        }
    }
}
