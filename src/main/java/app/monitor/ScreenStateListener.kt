/*
 * Receives every screen broadcast ScreenStateMonitor relays, repeats included.
 */
package app.monitor

interface ScreenStateListener {
    fun onScreenStateChanged(screenState: ScreenState)
}
