/*
 * Loads a rewarded video through the TT ad SDK and plays it as soon as it loads. loadRewardAd
 * creates one AdReportUtil, reports REQUEST and starts the load with a RewardLoadAdapter. When the
 * ad arrives, that adapter calls showRewardAd, which attaches a RewardInteractionAdapter sharing
 * the same report object. Playback events are then reported as SUCCESS, CLICK or CLOSE and passed
 * on to the caller's RewardAdListener.
 */
package app.ad

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.dorrerix.base.ad.RewardAdListener
import android.os.Bundle
import adtype.AdEvent
import adtype.AdPlatform
import adreport.AdReportUtil
import logging.ErrorLogger

/**
 * description: 激励视频封装
 */
object RewardAdManager {
    /**
     * Runs only from onRewardVideoAdLoad, so onAdLoaded fires just before playback. The
     * interaction listener must be attached before showRewardVideoAd so that show and close events
     * reach adReport and the listener.
     */
    private fun showRewardAd(activity: Activity, listener: RewardAdListener, ad: TTRewardVideoAd, adReport: AdReportUtil) {
        listener.onAdLoaded()
        ad.setRewardAdInteractionListener(RewardInteractionAdapter(adReport, listener))
        ad.showRewardVideoAd(activity)
    }

    fun loadRewardAd(activity: Activity, posId: String, adSlot: String, adId: String, listener: RewardAdListener) {
        // One report object per load call is carried into both adapters, so every event for this
        // ad is reported with the same adId and adSlot.
        val adReport = AdReportUtil(AdPlatform.TT, adId, adSlot)
        adReport.report(AdEvent.REQUEST)
        // Only posId reaches the SDK, as its code id; adSlot and adId are used only for reporting.
        val slot = AdSlot.Builder().setCodeId(posId).setAdLoadType(TTAdLoadType.LOAD).build()
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(slot, RewardLoadAdapter(listener, activity, adReport))
    }

    class RewardLoadAdapter(private val listener: RewardAdListener, private val activity: Activity, private val adReport: AdReportUtil) : TTAdNative.RewardVideoAdListener {
        override fun onError(code: Int, message: String?) {
            ErrorLogger.log("toutiaoad reward onError")
            // A null SDK message is passed on as an empty string.
            listener.onError(code, message ?: "")
        }

        /**
         * A null ad is dropped, so the listener gets neither onAdLoaded nor onError.
         */
        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
            ErrorLogger.log("toutiaoad onRewardVideoAdLoad")
            ad?.let {
                showRewardAd(activity, listener, it, adReport)
            }
        }

        /**
         * The video is shown on load without waiting for either cached callback; both only log.
         */
        override fun onRewardVideoCached() {
            ErrorLogger.log("toutiaoad onRewardVideoCached")
        }

        override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
            ErrorLogger.log("toutiaoad onRewardVideoCached")
        }

    }

    class RewardInteractionAdapter(private val adReport: AdReportUtil, private val listener: RewardAdListener) : TTRewardVideoAd.RewardAdInteractionListener {
        override fun onAdClose() {
            ErrorLogger.log("toutiaoad reward onAdClose")
            adReport.report(AdEvent.CLOSE)
            listener.close()
        }

        /**
         * An ad being shown is what gets reported as SUCCESS.
         */
        override fun onAdShow() {
            ErrorLogger.log("toutiaoad reward onAdShow")
            adReport.report(AdEvent.SUCCESS)
        }

        override fun onAdVideoBarClick() {
            ErrorLogger.log("toutiaoad reward onAdVideoBarClick")
            adReport.report(AdEvent.CLICK)
            listener.onAdClick()
        }

        /**
         * The listener is told of the reward whatever verified, type and extras hold.
         */
        override fun onRewardArrived(verified: Boolean, type: Int, extras: Bundle?) {
            ErrorLogger.log("toutiaoad reward onRewardArrived")
            listener.onRewardArrived()
        }

        override fun onRewardVerify(verified: Boolean, amount: Int, name: String?, errorCode: Int, errorMessage: String?) {
            ErrorLogger.log("toutiaoad reward onRewardVerify")
        }

        override fun onSkippedVideo() {
            ErrorLogger.log("toutiaoad reward onSkippedVideo")
        }

        override fun onVideoComplete() {
            ErrorLogger.log("toutiaoad reward onVideoComplete")
            listener.onVideoComplete()
        }

        override fun onVideoError() {
            ErrorLogger.log("toutiaoad reward onVideoError")
            // The SDK gives no code here, so 0 is sent.
            listener.onError(0, "onVideoError")
        }
    }
}
