/*
 * One countdown step posted to the UI thread: it shows and decrements the remaining seconds, or at
 * zero cancels the shared timer and tries to finish.
 */
package com.dorrerix.ad.splash

import kotlin.jvm.internal.Ref

class CountdownTick(
    private val seconds: Ref.IntRef,
    private val manager: SplashManager
) : Runnable {
    override fun run() {
        if (seconds.element > 0) {
            manager.tvSkip.text = "跳过 ${seconds.element}S"
            seconds.element--
        } else {
            manager.timer?.cancel()
            manager.timer = null
            manager.finishIfAllowed()
        }
    }
}
