/*
 * Initializes the GDT ad SDK in two steps, first registering it with the context and app id
 * without starting it, then starting it with a listener.
 */
package ads

import android.content.Context
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.managers.setting.GlobalSetting
import logging.ErrorLogger

object AdSdkManager {
    fun init(context: Context, appId: String) {
        GlobalSetting.setConvOptimizeInfo(mapOf("hieib" to false))
        GDTAdSdk.initWithoutStart(context, appId)
        // The start outcome is only logged, and init returns nothing, so the caller learns neither
        // success nor failure.
        GDTAdSdk.start(object : GDTAdSdk.OnStartListener {

            override fun onStartFailed(e: java.lang.Exception?) {
                ErrorLogger.debug("testccc   GDTAdSdk  fail  Exception:" + e?.message)
            }

            override fun onStartSuccess() {
                ErrorLogger.debug("testccc   GDTAdSdk  start  success")
            }
        })
    }

}
