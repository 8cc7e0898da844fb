/*
 * Transports NetworkMonitor tracks; Wifi wins when both are up.
 */
package app.monitor

enum class NetworkType { Cellular, Wifi }
