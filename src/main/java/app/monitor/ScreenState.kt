/*
 * Screen values tracked by ScreenStateMonitor, which starts at On.
 */
package app.monitor

enum class ScreenState { On, Off }
