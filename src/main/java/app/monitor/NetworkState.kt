package app.monitor

/**
 * Available carries the transport type; Lost means no Wi-Fi or cellular.
 */
sealed class NetworkState {
    data class Available(val type: NetworkType) : NetworkState()
    object Lost : NetworkState() {
        override fun toString(): String = "Lost"
    }

    companion object {
        /** Wi-Fi or cellular is up (NetworkMonitor's state). */
        fun isConnected(): Boolean = NetworkMonitor.state != Lost
    }
}
