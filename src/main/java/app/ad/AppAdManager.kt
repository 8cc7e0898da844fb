package app.ad

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import logging.ErrorLogger

/** The CSJ (TT) SDK's start with the app's id and name; start reports only to the log. */
object AppAdManager {
    fun init(context: Context, appId: String, appName: String, abTest: Boolean) {
        TTAdSdk.init(context, TTAdConfig.Builder().appId(appId).appName(appName).build())
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() {
                ErrorLogger.debug("TTAdSdk start success abTest: $abTest")
            }

            override fun fail(code: Int, msg: String?) {
                ErrorLogger.debug("TTAdSdk start fail code: $code message: $msg")
            }
        })
    }
}
