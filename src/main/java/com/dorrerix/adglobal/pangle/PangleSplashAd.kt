/*
 * Loads a Pangle app-open ad for the given placement and shows it over the activity once it loads.
 * It reports show, click and close to AdReportUtil under the PAG platform. The show, the dismissal
 * and any load error are passed on to the splash listener.
 */
package com.dorrerix.adglobal.pangle

import adreport.AdReportUtil
import adtype.AdEvent
import adtype.AdPlatform
import android.app.Activity
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest
import com.dorrerix.base.ad.SplashAdListener
import logging.ErrorLogger

/**
 * Pangle's splash: an app-open ad shown over the activity (the container stays as it is); a
 * failed load is an error, its dismissal the end.
 */
object PangleSplashAd {
    fun playAd(activity: Activity, posId: String, adContainer: ViewGroup, listener: SplashAdListener) {
        val report = AdReportUtil(AdPlatform.PAG)
        PAGAppOpenAd.loadAd(posId, PAGAppOpenRequest(), object : PAGAppOpenAdLoadListener {
            override fun onAdLoaded(ad: PAGAppOpenAd) {
                // The interaction listener is set before show, so the show, click and dismissal
                // events of this ad reach it.
                ad.setAdInteractionListener(object : PAGAppOpenAdInteractionListener {
                    override fun onAdShowed() {
                        report.report(AdEvent.SUCCESS)
                        // success is sent only once the ad is actually showing, not when it loads.
                        listener.success()
                    }

                    override fun onAdClicked() {
                        report.report(AdEvent.CLICK)
                    }

                    override fun onAdDismissed() {
                        report.report(AdEvent.CLOSE)
                        listener.finish()
                    }
                })
                ad.show(activity)
            }

            override fun onError(code: Int, message: String?) {
                ErrorLogger.info("pangle splash: code: $code message: $message")
                // The listener takes a non-null message, so a null message from the SDK is passed
                // on as "". Nothing is reported to AdReportUtil for a failed load.
                listener.onError(code, message ?: "")
            }
        })
    }
}
