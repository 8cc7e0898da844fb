package app.pigeon.impl

import android.os.Build
import app.messages.DeviceApi
import plugin.base.ActivityAwarePlugin

class SdkVersionPigeonImpl : ActivityAwarePlugin(), DeviceApi.DeviceApiHost {
    /**
     * Widens the Int API level to Long, the integer type this Pigeon interface uses.
     */
    override fun getSdkVersion(): Long {
        return Build.VERSION.SDK_INT.toLong()
    }
}
