/*
 * Checks that ScreenStateMonitor follows a screen-off broadcast and NetworkMonitor follows the
 * callbacks it registered with ConnectivityManager. The network state prefers Wi-Fi. Losing Wi-Fi
 * falls back to cellular, losing both gives Lost, and Wi-Fi returning wins again.
 */
package app.monitor

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import start.Dart

@RunWith(RobolectricTestRunner::class)
class MonitorsTest {
    @Test
    fun monitorsFollowTheScreenAndTheNetwork() {
        val dart = Dart.start()
        val app = RuntimeEnvironment.getApplication()

        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        dart.idle(50)
        assertEquals(ScreenState.Off, ScreenStateMonitor.state)

        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Robolectric's shadow keeps the registered callbacks, so the test can fire them itself.
        // single() fails unless exactly one callback of each type was registered.
        val callbacks = shadowOf(connectivity).networkCallbacks
        val wifi = callbacks.single { it is NetworkMonitor.WifiCallback }
        val cellular = callbacks.single { it is NetworkMonitor.CellularCallback }
        assertEquals(NetworkState.Available(NetworkType.Wifi), NetworkMonitor.state)
        wifi.onLost(ShadowNetwork.newInstance(2))
        assertEquals(NetworkState.Available(NetworkType.Cellular), NetworkMonitor.state)
        cellular.onLost(ShadowNetwork.newInstance(1))
        assertEquals(NetworkState.Lost, NetworkMonitor.state)
        wifi.onAvailable(ShadowNetwork.newInstance(2))
        assertEquals(NetworkState.Available(NetworkType.Wifi), NetworkMonitor.state)
    }
}
