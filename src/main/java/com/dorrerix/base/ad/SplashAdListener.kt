package com.dorrerix.base.ad

/**
 * What a splash ad tells the splash screen: its ad is shown (success), it is over (finish), the
 * platform has no ad (onNoAd) or failed (onError).
 */
interface SplashAdListener {
    fun success()
    fun finish()
    fun onNoAd()
    fun onError(code: Int, message: String)
}
