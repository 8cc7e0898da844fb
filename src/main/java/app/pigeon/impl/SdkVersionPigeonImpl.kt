package app.pigeon.impl

import android.content.Context
import android.media.AudioManager
import android.os.Build
import bridge.DeviceInfoMessages
import device.DeviceStats
import plugin.base.ActivityAwarePlugin

class SdkVersionPigeonImpl : ActivityAwarePlugin(), DeviceInfoMessages.DeviceInfoApi {
    /**
     * Widens the Int API level to Long, the integer type this Pigeon interface uses.
     */
    override fun getSdkVersion(): Long {
        return Build.VERSION.SDK_INT.toLong()
    }

    /** Never supported here, as in the plugin's other version (no device counts as a simulator). */
    override fun isSupported(): Boolean = false

    override fun getDeviceInfo(): DeviceInfoMessages.DeviceInfo = DeviceInfoMessages.DeviceInfo.Builder()
        .setDevice("${Build.DEVICE}_${Build.VERSION.SDK_INT}")
        .setModel(Build.MODEL)
        .setBrand(Build.BRAND)
        .setTotalMemory(DeviceStats.getTotalMemory())
        .build()

    /** -1.0 without an activity, or when the output sample rate is unknown. */
    override fun getSampleRate(): Double {
        val audioManager = getContext()?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        return audioManager?.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE)?.toDoubleOrNull() ?: -1.0
    }
}
