/*
 * Receives the combined state each time NetworkMonitor's state changes.
 */
package app.monitor

interface NetworkStateListener {
    fun onNetworkStateChanged(state: NetworkState)
}
