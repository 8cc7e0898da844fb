/*
 * Callback that receives foreground and background transitions as ForegroundState.
 */
package app.monitor

interface AppStateListener {
    fun onStateChanged(state: ForegroundState)
}
