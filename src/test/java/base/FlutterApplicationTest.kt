/*
 * Checks the work the application holds back until privacy consent, which release() on the
 * application signals. Also checks that the privacy hook answers null for a setting that was never
 * stored.
 */
package base

import app.AppConfig
import app.crash.CrashReporter
import com.dorrerix.base.hook.PrivacyHookApi
import com.umeng.commonsdk.UMConfigure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import plugin.base.Releasable
import start.Dart

@RunWith(RobolectricTestRunner::class)
class FlutterApplicationTest {
    @Test
    fun consentStartsWhatWasHeldBack() {
        val dart = Dart.start()
        // Before consent, deviceId and pushToken are still empty. 100 ms after release() both are
        // set, and the crash reporter and UMConfigure have started.
        assertEquals("", AppConfig.deviceId)
        assertEquals("", AppConfig.pushToken)
        (RuntimeEnvironment.getApplication() as Releasable).release()
        dart.idle(100)
        assertNotEquals("", AppConfig.deviceId)
        assertNotEquals("", AppConfig.pushToken)
        assertTrue(CrashReporter.isInitialized())
        assertTrue(UMConfigure.isInit())
    }

    @Test
    fun hookedSettingThatIsNotSetIsNull() {
        Dart.start()
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        assertNull(PrivacyHookApi.getString(resolver, "not_set"))
    }
}
