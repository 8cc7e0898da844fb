/*
 * Answers DeviceInfoApi calls with device facts read from android.os.Build, DeviceStats and the
 * AudioManager.
 */
package app.flutter.handlers

import android.media.AudioManager
import android.os.Build
import plugin.base.ActivityAwarePlugin
import bridge.DeviceInfoMessages
import device.DeviceStats

open class DeviceInfoPlugin : ActivityAwarePlugin(), DeviceInfoMessages.DeviceInfoApi {

    override fun isSupported(): Boolean = isSimulator()

    /**
     * Device joins the build device name and SDK level with an underscore, so "foo" on level 30
     * gives "foo_30".
     */
    override fun getDeviceInfo(): DeviceInfoMessages.DeviceInfo = DeviceInfoMessages.DeviceInfo.Builder()
        .setDevice("${Build.DEVICE}_${Build.VERSION.SDK_INT}")
        .setModel(Build.MODEL)
        .setBrand(Build.BRAND)
        .setTotalMemory(DeviceStats.getTotalMemory().toLong())
        .build()

    /**
     * Returns -1.0 when there is no context or AudioManager, or the output sample rate property is
     * missing or not numeric; "48000" gives 48000.0.
     */
    fun querySampleRate(): Double {
        val audioManager =
            (getContext()?.getSystemService(android.content.Context.AUDIO_SERVICE) as? AudioManager)
        val sampleRateStr =
            audioManager?.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE)
        return sampleRateStr?.toDoubleOrNull() ?: -1.0
    }

    fun querySdkVersion(): Long = Build.VERSION.SDK_INT.toLong()

    override fun getSdkVersion(): Long = querySdkVersion()

    override fun getSampleRate(): Double = querySampleRate()


    fun isSimulator(): Boolean =
            false
}
