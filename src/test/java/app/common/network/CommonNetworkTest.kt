/*
 * Runs CommonNetwork against the Backend with the app started by Dart.start, and checks what the
 * server records: a session that opens on start and closes on stop, the client info of a signed-in
 * user, the home popup's reports, and a closed account. Server state is checked through
 * dart.until, which waits until its condition holds.
 */
package app.common.network

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.AppConfig
import app.network.ServerException
import app.ui.dialog.ConfirmDialog
import backend.Backend
import com.dorrerix.sdk.common.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import plugin.base.Releasable
import start.Dart

@RunWith(RobolectricTestRunner::class)
class CommonNetworkTest {
    /**
     * A getter, so each use calls Backend.start().core() again instead of keeping one instance.
     */
    private val backend get() = Backend.start().core()

    @Test
    fun foregroundAndBackgroundReachTheServer() {
        val dart = Dart.start()
        dart.until { backend.sessions().isNotEmpty() }
        // single() also fails unless exactly one session was started.
        val started = backend.sessions().single()
        // The session id the app stored under "app_session_id" must match the server's session.
        assertEquals(started.getString("sessionId"), AppConfig.getValue("app_session_id", ""))
        assertFalse(started.has("endTime"))
        dart.stop()
        // After stop, that same single session must gain an endTime.
        dart.until { backend.sessions().single().has("endTime") }
    }

    @Test
    fun clientInfoIsUploadedForASignedInUser() {
        val dart = Dart.start()
        (RuntimeEnvironment.getApplication() as Releasable).release()
        // A token makes the user signed in, which the upload needs.
        AppConfig.setToken("token-1")
        CommonNetwork.uploadBaseValue(dart.activity())
        dart.until { backend.client(AppConfig.deviceId) != null }
        val client = backend.client(AppConfig.deviceId)
        // The client id is the device id followed by "_app_android".
        assertEquals(AppConfig.deviceId + "_app_android", client.getString("clientId"))
        assertEquals("android", client.getString("channel"))
        assertTrue(client.getJSONObject("appInstalls").has("wechat"))
    }

    @Test
    fun homePopupIsShownReportedAndNotShownAgain() {
        val dart = Dart.start()
        val activity = dart.activity() as FragmentActivity
        // showPopupDialog suspends, so it is launched in the activity's lifecycleScope and the
        // test then waits for the ConfirmDialog to appear.
        activity.lifecycleScope.launch { CommonNetwork.showPopupDialog(activity) }
        dart.until { ShadowDialog.getLatestDialog() is ConfirmDialog }
        val dialog = ShadowDialog.getLatestDialog() as ConfirmDialog
        assertEquals("A new version of the lessons is out",
            dialog.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        dialog.findViewById<TextView>(R.id.tv_confirm)!!.performClick()
        dart.until { backend.popupReports("notice-1").size == 3 }
        // Confirming sends three reports for notice-1; comparing as a set checks the values 0, 1
        // and 2 and ignores their order.
        assertEquals(setOf(0, 1, 2), backend.popupReports("notice-1").toSet())
        activity.lifecycleScope.launch { CommonNetwork.showPopupDialog(activity) }
        // Waits until the popups have been fetched twice, so the second call has reached the
        // server before the check.
        dart.until { Backend.start().requests().count { it == "GET /base/popups" } == 2 }
        dart.idle(200)
        // After 200 ms more, the latest dialog is still the first one, so the second call showed
        // no new popup.
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }

    @Test
    fun aClosedAccountStaysClosed() {
        Dart.start()
        AppConfig.setToken("token-1")
        // Each call gets a fresh ticket, so only the account's state differs between the two
        // calls.
        runBlocking { CommonNetwork.closeAccount(backend.issueTicket()) }
        assertTrue(backend.isClosed("token-1"))
        val again = assertThrows(ServerException::class.java) {
            runBlocking { CommonNetwork.closeAccount(backend.issueTicket()) }
        }
        // Closing an account a second time fails with code 4010.
        assertEquals(4010, again.code)
    }
}
