package app.pigeon.impl

import android.os.Build
import app.flutter.handlers.DeviceInfoPlugin

/** The registered DeviceInfoApi: the older DeviceInfoPlugin answers its other methods. */
class SdkVersionPigeonImpl : DeviceInfoPlugin() {
    /**
     * Widens the Int API level to Long, the integer type this Pigeon interface uses.
     */
    override fun getSdkVersion(): Long {
        return Build.VERSION.SDK_INT.toLong()
    }
}
