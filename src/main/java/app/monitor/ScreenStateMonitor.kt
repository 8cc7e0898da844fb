/*
 * Follows the screen-on and screen-off system broadcasts and passes them to listeners. register
 * installs ScreenReceiver. Each broadcast is logged and passed to setState, which stores the value
 * and notifies every listener without checking for a change. state assumes On until the first
 * broadcast.
 */
package app.monitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.logging.LogWriter

object ScreenStateMonitor {
    var state: ScreenState = ScreenState.On
    val listeners = mutableListOf<ScreenStateListener>()

    fun register(context: Context) {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_SCREEN_ON)
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF)

        // These two broadcasts reach only receivers registered in code, not ones declared in the
        // manifest.
        context.registerReceiver(ScreenReceiver(), intentFilter)
    }

    class ScreenReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return

            when (intent.action) {
                Intent.ACTION_SCREEN_ON -> {
                    LogWriter.log("ScreenStateLog ScreenOn")
                    setState(ScreenState.On)
                }

                Intent.ACTION_SCREEN_OFF -> {
                    LogWriter.log("ScreenStateLog ScreenOff")
                    setState(ScreenState.Off)
                }
            }

        }
    }

    /**
     * A function named setState clashes on the JVM with the setter generated for the state
     * property, so it is emitted as updateState.
     */
    @JvmName("updateState")
    fun setState(state: ScreenState) {
        this.state = state
        listeners.forEach {
            it.onScreenStateChanged(state)
        }
    }
}
