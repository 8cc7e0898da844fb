/*
 * Checks that Dart.start fills AppConfig from the started app, that a value left in MMKV's default
 * store moves into AppConfig.valueStore on its first read, and that an observable property can
 * hold null.
 */
package app

import app.util.observable
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Dart
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class AppConfigTest {
    @Test
    fun startStoresTheAppsConfiguration() {
        Dart.start()
        assertEquals("android", AppConfig.channel)
        assertEquals("1.0.0", AppConfig.version)
        assertEquals("en-US", AppConfig.language)
        assertEquals(TimeZone.getDefault().id, AppConfig.timeZone)
        assertEquals(1, AppConfig.deviceType)
        assertFalse(AppConfig.isDebugMode)
        AppConfig.setToken("token-1")
        assertEquals("token-1", AppConfig.token)
    }

    @Test
    fun valueLeftInTheDefaultStoreMovesOnFirstRead() {
        Dart.start()
        MMKV.defaultMMKV().putString("legacy", "kept")
        // The first read returns the value and takes it out of the default store, so it is now
        // held only in valueStore.
        assertEquals("kept", AppConfig.getValue("legacy", ""))
        assertFalse(MMKV.defaultMMKV().containsKey("legacy"))
        assertTrue(AppConfig.valueStore.containsKey("legacy"))
        // A second read still gives "kept", now served from valueStore.
        assertEquals("kept", AppConfig.getValue("legacy", ""))
    }

    @Test
    fun observedPropertyHoldsNull() {
        val holder = object {
            // The property starts at null and is then set to null again; the read must give null
            // back rather than fail.
            var value: String? by observable<String?>("set", null)
        }
        holder.value = null
        assertNull(holder.value)
    }
}
