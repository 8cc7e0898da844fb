/*
 * Starts the AdMob SDK with the given context, without a completion callback.
 */
package com.dorrerix.adglobal.admob

import android.content.Context
import com.google.android.gms.ads.MobileAds

/** AdMob's start. */
object GoogleAd {
    fun init(context: Context) {
        MobileAds.initialize(context)
    }
}
