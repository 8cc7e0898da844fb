/*
 * App state: background, or foreground with a cold-boot flag.
 */
package app.monitor

sealed class ForegroundState {
    object Background : ForegroundState()
    data class Foreground(val coldBoot: Boolean) : ForegroundState()
}
