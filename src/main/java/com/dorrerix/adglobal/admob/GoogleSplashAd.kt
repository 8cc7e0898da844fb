/*
 * Loads an AdMob app-open ad for the given placement and shows it over the activity as soon as it
 * loads. It reports show, click and close to AdReportUtil under the AdMob platform. It also passes
 * the show, the dismissal and a load failure on to the splash listener.
 */
package com.dorrerix.adglobal.admob

import adreport.AdReportUtil
import adtype.AdEvent
import adtype.AdPlatform
import android.app.Activity
import android.view.ViewGroup
import com.dorrerix.base.ad.SplashAdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import logging.ErrorLogger

/**
 * AdMob's splash: an app-open ad shown over the activity (the container stays as it is); a
 * failed load is an error, its dismissal the end.
 */
object GoogleSplashAd {
    fun playAd(activity: Activity, posId: String, adContainer: ViewGroup, listener: SplashAdListener) {
        val report = AdReportUtil(AdPlatform.AdMob)
        AppOpenAd.load(activity, posId, AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                // The callback is attached before show, so the show, click and dismissal events of
                // this ad all reach it.
                ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    override fun onAdShowedFullScreenContent() {
                        report.report(AdEvent.SUCCESS)
                        // success comes when the ad is on screen, not when it loads.
                        listener.success()
                    }

                    override fun onAdClicked() {
                        report.report(AdEvent.CLICK)
                    }

                    override fun onAdDismissedFullScreenContent() {
                        report.report(AdEvent.CLOSE)
                        listener.finish()
                    }
                })
                ad.show(activity)
            }

            // A failed load only logs and calls onError; nothing is reported to AdReportUtil, and
            // onNoAd is never called from here.
            override fun onAdFailedToLoad(error: LoadAdError) {
                ErrorLogger.info("admob splash: code: ${error.code} message: ${error.message}")
                listener.onError(error.code, error.message)
            }
        })
    }
}
