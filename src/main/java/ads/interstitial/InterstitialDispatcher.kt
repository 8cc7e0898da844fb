/*
 * Sends an interstitial ad request to a player chosen by platform name, reusing the activity,
 * position, slot, id and listener fixed at construction. Only the AdMob and Pangle paths can reach
 * an ad SDK, and only when the registry reports global ads available; every other path reports
 * failure to the listener with code -1 and "not support".
 */
package ads.interstitial

import android.app.Activity
import com.dorrerix.adglobal.admob.GoogleInterstitialAd
import com.dorrerix.adglobal.pangle.PangleInterstitialAd
import com.dorrerix.base.ad.InterstitialAdListener
import ads.config.AdSdkRegistry
import adtype.AdPlatform

class InterstitialDispatcher(
    val activity: Activity,
    val posId: String,
    val adSlot: String,
    val adId: String,
    val listener: InterstitialAdListener
) {

    fun show(adPlatform: String) {
        // Any value other than the four handled platforms falls to the failure branch, so the
        // listener hears back on every call.
        when (AdPlatform.fromName(adPlatform)) {
            AdPlatform.GDT -> playGdt()
            AdPlatform.TT -> playTt()
            AdPlatform.AdMob -> playAdMob()
            AdPlatform.PAG -> playPangle()
            else -> listener.onAdFailed(-1, "not support")
        }
    }

    fun playAdMob() {
        // Checked before the SDK call, so the failure arrives without touching the SDK.
        if (AdSdkRegistry.isGlobalAdUnavailable()) {
            listener.onAdFailed(-1, "not support")
            return
        }
        GoogleInterstitialAd.playAd(activity, posId, adSlot, adId, listener)
    }

    fun playGdt() {
        listener.onAdFailed(-1, "not support")
    }

    fun playPangle() {
        if (AdSdkRegistry.isGlobalAdUnavailable()) {
            listener.onAdFailed(-1, "not support")
            return
        }
        PangleInterstitialAd.playAd(activity, posId, adSlot, adId, listener)
    }

    fun playTt() {
        listener.onAdFailed(-1, "not support")
    }

}
