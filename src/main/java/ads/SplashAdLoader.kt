/*
 * Fetches a GDT splash ad and shows it in the given container, logging each SDK callback. Clicks
 * and exposure are reported through an AdReportUtil created without an ad id or slot.
 * Presentation, dismissal and no-fill reach the caller's SplashAdListener as success, finish and
 * onNoAd.
 */
package ads

import adreport.AdReportUtil
import adtype.AdEvent
import adtype.AdPlatform
import android.app.Activity
import android.view.ViewGroup
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import com.dorrerix.base.ad.SplashAdListener
import logging.ErrorLogger

object SplashAdLoader {
    fun showSplashAd(
        activity: Activity,
        posId: String,
        adContainer: ViewGroup,
        listener: SplashAdListener
    ) {
        val report = AdReportUtil(AdPlatform.GDT)
        SplashAD(activity, posId, object : SplashADListener {
            override fun onADClicked() {
                ErrorLogger.info("onADClicked")
                report.report(AdEvent.CLICK)
            }

            override fun onADDismissed() {
                ErrorLogger.info("onADDismissed")
                // Dismissal calls finish and no-fill calls onNoAd; no callback in this listener
                // calls both.
                listener.finish()
            }

            override fun onADExposure() {
                ErrorLogger.info("onADExposure")
                report.report(AdEvent.SUCCESS)
            }

            override fun onADLoaded(timeMillis: Long) {
                ErrorLogger.info("onADLoaded")
            }

            override fun onADPresent() {
                ErrorLogger.info("onADPresent")
                listener.success()
            }

            // Countdown ticks are ignored.
            override fun onADTick(timeMillis: Long) {
            }

            override fun onNoAD(error: AdError?) {
                ErrorLogger.info("AdError: code: ${error?.errorCode}  message: ${error?.errorMsg}")
                listener.onNoAd()
            }
        }).fetchAndShowIn(adContainer)
    }
}
