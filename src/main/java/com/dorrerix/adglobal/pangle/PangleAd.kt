/*
 * Starts the Pangle SDK with the app's id and the log switch. The outcome, success or a failure
 * code with its message, is only written to the debug log. The call returns without waiting for
 * it.
 */
package com.dorrerix.adglobal.pangle

import android.content.Context
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import logging.ErrorLogger

/** Pangle's start with the app's id; debugLog turns on the SDK's own log. */
object PangleAd {
    fun init(context: Context, appId: String, debugLog: Boolean) {
        val config = PAGConfig.Builder().appId(appId).debugLog(debugLog).build()
        PAGSdk.init(context, config, object : PAGSdk.PAGInitCallback {
            override fun success() {
                ErrorLogger.debug("PAGSdk start success")
            }

            override fun fail(code: Int, msg: String?) {
                ErrorLogger.debug("PAGSdk start fail code: $code message: $msg")
            }
        })
    }
}
