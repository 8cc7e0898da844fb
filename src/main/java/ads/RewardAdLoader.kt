/*
 * Requests one GDT rewarded video for a slot and shows it as soon as it loads, passing SDK
 * callbacks on to the caller's RewardAdListener. Request, click, close and show events go to an
 * AdReportUtil built from the ad id and slot. Errors, load, reward and completion are only passed
 * on to the listener and are not reported.
 */
package ads

import adreport.AdReportUtil
import adtype.AdEvent
import adtype.AdPlatform
import android.app.Activity
import app.storage.ToastUtils
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import com.dorrerix.base.ad.RewardAdListener

object RewardAdLoader {
    fun loadAd(
        activity: Activity,
        posId: String,
        adSlot: String,
        adId: String,
        listener: RewardAdListener
    ) {
        val report = AdReportUtil(AdPlatform.GDT, adId, adSlot)
        report.report(AdEvent.REQUEST)
        // Declared as a nullable var before construction so the listener object can refer to the
        // ad it is given to; onADLoad reads it back.
        var ad: RewardVideoAD? = null
        ad = RewardVideoAD(activity, posId, object : RewardVideoADListener {

            override fun onADClick() {
                report.report(AdEvent.CLICK)
                listener.onClick()
            }

            override fun onADClose() {
                report.report(AdEvent.CLOSE)
                listener.close()
            }

            override fun onADExpose() {
            }

            override fun onADLoad() {
                listener.onLoad()
                // Nothing to show if the ad object is not assigned yet
                val loadedAd = ad ?: return
                // An ad that was already shown, or is no longer valid, is not shown; the user gets
                // a toast instead.
                if (loadedAd.hasShown()) {
                    ToastUtils.show(activity, "此条广告已经展示过，请再次请求广告后进行广告展示！")
                    return
                }
                if (loadedAd.isValid()) {
                    loadedAd.showAD()
                } else {
                    ToastUtils.show(activity, "激励视频广告已过期，请再次请求广告后进行广告展示！")
                }
            }

            override fun onADShow() {
                report.report(AdEvent.SUCCESS)
            }

            override fun onError(error: AdError?) {
                // A null error is passed on as code 0 with an empty message.
                listener.onError(error?.errorCode ?: 0, error?.errorMsg ?: "")
            }

            override fun onReward(map: MutableMap<String, Any>?) {
                listener.onReward()
            }

            override fun onVideoCached() {

            }

            override fun onVideoComplete() {
                listener.onComplete()
            }
        })
        ad.loadAD()
    }
}
