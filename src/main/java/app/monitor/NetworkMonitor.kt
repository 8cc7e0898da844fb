/*
 * Tracks whether Wi-Fi or cellular is up through two ConnectivityManager callbacks installed by
 * register, and publishes one combined NetworkState to listeners. Each callback sets its transport
 * flag and calls updateState. updateState prefers Wi-Fi, and only an actual change notifies
 * listeners and is logged. Capability changes just log link bandwidth. State logs stay silent
 * until markAppEntered, which AppLifecycleMonitor calls on the first activity creation.
 */
package app.monitor

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.logging.LogWriter

object NetworkMonitor {
    var wifiConnected = false
    var cellularConnected = false
    var appEntered = false
    /**
     * Lost until a callback reports an available transport.
     */
    var state: NetworkState = NetworkState.Lost
    val listeners = mutableListOf<NetworkStateListener>()

    fun logNetworkSpeed(tag: String, capabilities: NetworkCapabilities) {
        val download = capabilities.linkDownstreamBandwidthKbps
        val upload = capabilities.linkUpstreamBandwidthKbps
        LogWriter.log("NetworkStateLog $tag speed down:$download up:$upload")
    }

    fun updateCellular(connected: Boolean) {
        cellularConnected = connected
        updateState()
    }

    fun updateState() {
        // Both up gives Available(Wifi); if Wi-Fi is then lost, the result Available(Cellular)
        // differs and is reported.
        val newState = when {
            wifiConnected -> NetworkState.Available(NetworkType.Wifi)
            cellularConnected -> NetworkState.Available(NetworkType.Cellular)
            else -> NetworkState.Lost
        }
        // Available is a data class, so equal transport types compare equal and a repeat report is
        // dropped.
        if (state == newState) return
        state = newState
        // Listeners are notified before the change is logged.
        listeners.forEach { it.onNetworkStateChanged(state) }
        logState("change")
    }

    fun markAppEntered() {
        appEntered = true
        logState("enterApp")
    }

    fun logState(tag: String) {
        // State is still tracked before entry; only the log line is held back.
        if (!appEntered) return
        LogWriter.log("NetworkStateLog $state, $tag")
    }

    fun register(context: Context) {
        // Registering network callbacks needs the ACCESS_NETWORK_STATE permission.
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build(),
            CellularCallback()
        )
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build(),
            WifiCallback()
        )
    }

    class CellularCallback : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            updateCellular(true)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            updateCellular(false)
        }

        /**
         * Only logs bandwidth (kbps); state is unchanged.
         */
        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, capabilities)
            logNetworkSpeed("cellular", capabilities)
        }
    }

    class WifiCallback : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            updateWifi(true)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            updateWifi(false)
        }

        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, capabilities)
            logNetworkSpeed("wifi", capabilities)
        }
    }

    fun updateWifi(connected: Boolean) {
        wifiConnected = connected
        updateState()
    }
}
