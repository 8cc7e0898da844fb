/*
 * Loads a TT splash ad sized to a container view and shows it in that container once it renders.
 * loadSplashAd posts the request to the container, so its width and height are read on a later
 * UI-thread message. playSplashAd sends the size in pixels for images and in dp, from pxToDp, for
 * the express view. Load and render failures both go to listener.onError. A render success hands
 * the ad to renderSplash, which swaps the container's content for the ad view and attaches a
 * SplashInteractionAdapter that reports show and click.
 */
package app.ad

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.dorrerix.base.ad.SplashAdListener
import adtype.AdEvent
import adtype.AdPlatform
import adreport.AdReportUtil
import logging.ErrorLogger

/**
 * description: 开屏广告
 */
object SplashAdManager {
    fun loadSplashAd(activity: Activity, posId: String, adContainer: ViewGroup, listener: SplashAdListener) {
        val adNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
        // Before layout the container's width and height are 0, and those would be sent as the
        // accepted size.
        adContainer.post {
            playSplashAd(posId, adContainer, activity, adNative, listener)
        }
    }

    /**
     * Divides by density, treating a non-positive density as 1. The added 0.5 stays in the
     * returned Float; for example, 1080 px at density 3 gives 360.5.
     */
    fun pxToDp(context: Context, px: Int): Float {
        val scale: Float = context.resources.displayMetrics.density
        return px / (if (scale <= 0) 1f else scale) + 0.5f
    }

    private fun playSplashAd(posId: String, adContainer: ViewGroup, activity: Activity, adNative: TTAdNative, listener: SplashAdListener) {
        ErrorLogger.log("toutiaoad playAd")
        adNative.loadSplashAd(
            AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(adContainer.width, adContainer.height)
                .setExpressViewAcceptedSize(pxToDp(activity, adContainer.width), pxToDp(activity, adContainer.height))
                .build(),
            object : TTAdNative.CSJSplashAdListener {
                override fun onSplashLoadFail(csjAdError: CSJAdError?) {
                    ErrorLogger.log("toutiaoad onSplashLoadFail onError code: ${csjAdError?.code}, message: ${csjAdError?.msg}")
                    // A null error is forwarded as code 0 with an empty message.
                    listener.onError(csjAdError?.code ?: 0, csjAdError?.msg ?: "")
                }

                // Only logs; nothing is shown or reported until render success.
                override fun onSplashLoadSuccess(csjSplashAd: CSJSplashAd?) {
                    ErrorLogger.log("toutiaoad onSplashLoadSuccess")
                }

                override fun onSplashRenderFail(csjSplashAd: CSJSplashAd?, csjAdError: CSJAdError?) {
                    ErrorLogger.log("toutiaoad onSplashRenderFail onError code: ${csjAdError?.code}, message: ${csjAdError?.msg}")
                    listener.onError(csjAdError?.code ?: 0, csjAdError?.msg ?: "")
                }

                override fun onSplashRenderSuccess(csjSplashAd: CSJSplashAd?) {
                    ErrorLogger.log("toutiaoad onSplashRenderSuccess")
                    // A null ad on render success counts as no ad, not as an error.
                    if (csjSplashAd == null) {
                        listener.onNoAd()
                        return
                    }
                    renderSplash(activity, adContainer, csjSplashAd, listener)
                }

            },
            5000
        )
    }

    /**
     * If the activity is finishing, nothing is added and no interaction listener is set, so the
     * caller gets no further callback. Otherwise the container's earlier children are removed
     * before the ad view goes in.
     */
    private fun renderSplash(activity: Activity, viewGroup: ViewGroup, ad: CSJSplashAd, listener: SplashAdListener) {
        val splashView: View? = ad.splashView
        if (!activity.isFinishing) {
            viewGroup.removeAllViews()
            viewGroup.addView(splashView)
            ad.hideSkipButton()

            // Unlike the rewarded ad, this report carries only the platform, with no ad id or
            // slot.
            val adReport = AdReportUtil(AdPlatform.TT)
            ad.setSplashAdListener(SplashInteractionAdapter(adReport, listener))
        }
    }

    class SplashInteractionAdapter(private val adReport: AdReportUtil, private val listener: SplashAdListener): CSJSplashAd.SplashAdListener{
        override fun onSplashAdClick(ad: CSJSplashAd?) {
            ErrorLogger.log("toutiaoad onSplashAdClick")
            adReport.report(AdEvent.CLICK)
        }

        /**
         * Close only logs; the listener is not told.
         */
        override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
            ErrorLogger.log("toutiaoad onSplashAdClose")
        }

        /**
         * This is the only place listener.success is called, together with the SUCCESS report.
         */
        override fun onSplashAdShow(ad: CSJSplashAd?) {
            ErrorLogger.log("tou tiaoad onSplashAdShow")
            adReport.report(AdEvent.SUCCESS)
            listener.success()
        }

    }

}
