/*
 * Drives a splash screen. attachTo inflates the ad views and registers for lifecycle events;
 * loadAd then fetches a splash configuration. It either shows one of the app's own image items or
 * walks a queue of ad platforms until one succeeds. Platform SDK results come back through the
 * SplashAdListener methods, which dispatch on currentPlatform, and a failed platform moves the
 * queue on. A shown ad runs a per-second Timer countdown, and its end, a skip tap or a failure
 * closes the screen through finishIfAllowed. The canFinish flag, cleared on pause or when the info
 * link opens, holds back finishing until the activity resumes.
 */
package com.dorrerix.ad.splash

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import coil.load
import common.CoroutineHelper
import common.ScreenUtil
import app.util.hide
import common.setMargins
import app.util.setVisible
import app.util.show
import com.dorrerix.ad.R
import com.dorrerix.base.ad.SplashAdListener
import ads.config.AdSdkRegistry
import app.logging.LogWriter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import loader.PlatformAdLoader
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import app.network.ApiFailureException as ApiException
import app.network.HeaderInterceptor
import app.network.NetworkConfig
import api.ApiRequest
import api.OkHttpApiRequest
import app.network.request.RequestParams
import adtype.AdEvent
import adtype.AdPlatform
import adreport.AdReportUtil
import logging.ErrorLogger
import app.monitor.NetworkState
import java.util.ArrayList
import java.util.LinkedList
import java.util.Random
import java.util.Timer
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resumeWithException
import app.AppConfig

/**
 * Subclasses supply the label offset, info visibility, and the actions for ad clicks, info links
 * and the final finish. finishIfAllowed finishes the activity passed in here.
 */
abstract class SplashManager(
    val activity: AppCompatActivity,
    val isQuthing: Boolean
) : SplashAdListener, LifecycleObserver {

    val tag = "SplashManagerLog"
    /**
     * Shortest time, counted from the request start, that scheduleFinish waits before letting the
     * screen close.
     */
    private val minDisplayMillis = 500L
    /**
     * Set when each config or list request starts. It stays 0 on the test-platform path, which
     * makes scheduleFinish wait 0 ms.
     */
    private var startTime: Long = 0L
    /**
     * FIFO of the enabled platform configs from the splash response; each playNextPlatform call
     * consumes one entry.
     */
    private val platformQueue = LinkedList<AdPlatformConfig>()
    /**
     * Internal so CountdownTick can update its text every second.
     */
    internal lateinit var tvSkip: TextView
    private lateinit var tvInfo: TextView
    private lateinit var adContainer: RelativeLayout
    private lateinit var splashImage: ImageView
    private var splashBackground: ImageView? = null
    private var currentAd: SplashAdEntity? = null
    /**
     * Shared with CountdownTick, which cancels and clears it when the count reaches zero.
     */
    internal var timer: Timer? = null
    /**
     * Decides what success() does when an image or an SDK reports a loaded ad.
     */
    private var currentPlatform: AdPlatform? = null
    private var adItems: List<SplashAdItemEntity>? = null
    private var currentItem: SplashAdItemEntity? = null
    /**
     * Gate read by finishIfAllowed and scheduleFinish. It is false while paused or after the info
     * link was opened.
     */
    private var canFinish = true

    companion object {
        /**
         * Lives in the companion, so a value set from one splash response is seen by every
         * instance in the process.
         */
        private var skipSeconds = 60

        fun setSkipSeconds(seconds: Int){
            skipSeconds = seconds
        }
    }


    /**
     * Extra pixels added to the dp15 top margin of both the skip label and the info label.
     */
    abstract fun getMarginOffset(): Int
    /**
     * When true, showAd keeps only items without showInfo, and showUsAd hides the info label.
     */
    abstract fun isOnlyPlatformAd(): Boolean
    abstract fun onAdFinished()
    abstract fun shouldShowInfo(): Boolean
    abstract fun onAdClicked(url: String)
    abstract fun openAdUrl(url: String)



    /**
     * Must run before loadAd, because the lateinit views bound here are used by the display and
     * countdown code. Registering as an observer is what lets pause, resume and destroy events
     * reach this manager.
     */
    fun attachTo(adLayout: ViewGroup) {
        ErrorLogger.log("onCreate")
        val view = View.inflate(activity, R.layout.splash_ad_layout, adLayout)
        tvSkip = view.findViewById(R.id.tv_skip)!!
        tvInfo = view.findViewById(R.id.tv_info)!!
        adjustMargins()

        adContainer = view.findViewById(R.id.rl_container)!!
        splashImage = view.findViewById(R.id.splash_image)!!
        activity.lifecycle.addObserver(this)
    }

    fun loadAd() {
        // A subclass that returns a platform here skips the configuration request and loads that
        // platform directly.
        val platform = testPlatformOrNull()
        if (platform != null) {
            testPlatform(platform)
        } else {
            // The onError handler given here finishes the splash instead of trying platforms.
            CoroutineHelper.launch(activity.lifecycleScope, onError = { scheduleFinish() }) {
                val url = splashUrl(screenSizeParam())
                startTime = System.currentTimeMillis()
                val request: ApiRequest = OkHttpApiRequest(RequestParams(url, client = createHttpClient()))
                // Suspends until SplashAdNetworkCallback resumes with the parsed entity or an
                // exception. If the coroutine is cancelled first, for example when lifecycleScope
                // ends on destroy, SplashAdCallCanceller cancels the HTTP call.
                val entity = suspendCancellableCoroutine<SplashAdEntity> { cont ->
                    try {
                        val call = request.newCall()
                        call.enqueue(SplashAdNetworkCallback(cont, request))
                        cont.invokeOnCancellation(SplashAdCallCanceller(call))
                    } catch (e: Exception) {
                        // Errors while creating or enqueuing the call resume with ApiException, so
                        // the coroutine does not wait for a callback that was never enqueued.
                        cont.resumeWithException(ApiException(e.message ?: ""))
                    }
                }
                ErrorLogger.log("SplashAdEntity: $entity")
                // Only a positive countdown replaces the shared skipSeconds; 0 or a negative value
                // keeps the previous one.
                entity.countdown.takeIf { it > 0 }?.let { setSkipSeconds(it) }
                showAd(entity)
            }
        }
    }

    /**
     * One-second connect, read and write timeouts with no connection retry mean a slow network
     * quickly fails the request into its error path.
     */
    private fun createHttpClient(): OkHttpClient {
        return OkHttpClient().newBuilder().apply {
            connectTimeout(1, TimeUnit.SECONDS)
            readTimeout(1, TimeUnit.SECONDS)
            retryOnConnectionFailure(false)
            writeTimeout(1, TimeUnit.SECONDS)
            addInterceptor(HeaderInterceptor())
            addInterceptor(NetworkConfig.backendRedirect)
            if (AppConfig.isDebugMode) {
                // 只存在 debug 包里
                addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
            }
        }.build()
    }

    /**
     * Maps screen width to a size bucket with inclusive bounds. A width of 720 or 800 gives
     * 800x480, 1080 gives 1280x720, and 1440 gives 1920x1080.
     */
    private fun screenSizeParam(): String {
        val width = ScreenUtil.getScreenWidth(activity)
        return when {
            width <= 800 -> "800x480"
            width <= 1280 -> "1280x720"
            else -> "1920x1080"
        }
    }

    /**
     * Picks one of four hosts from isQuthing and AppConfig.isHostDebug; the size bucket is the
     * only query parameter.
     */
    private fun splashUrl(size: String): String = when {
        isQuthing && AppConfig.isHostDebug ->
            "https://base-d.app-one.example/base/ad/splash?size=$size"

        isQuthing ->
            "https://base.app-one.example/base/ad/splash?size=$size"

        AppConfig.isHostDebug ->
            "https://base-d.app-two.example/base/ad/splash?size=$size"

        else ->
            "https://base.app-two.example/base/ad/splash?size=$size"
    }
    private fun requestAdList() {
        // Used when the platform queue reaches a US entry. The onError handler here moves to the
        // next platform instead of finishing.
        CoroutineHelper.launch(activity.lifecycleScope, onError = { playNextPlatform() }){
            val url = thirdSplashUrl(screenSizeParam())
            startTime = System.currentTimeMillis()
            val request: ApiRequest = OkHttpApiRequest(RequestParams(url, client = createHttpClient()))
            val list = suspendCancellableCoroutine<List<SplashAdItemEntity>> { cont ->
                try {
                    val call = request.newCall()
                    call.enqueue(SplashAdListNetworkCallback(cont, request))
                    cont.invokeOnCancellation(SplashAdCallCanceller(call))
                } catch (e: Exception) {
                    cont.resumeWithException(ApiException(e.message ?: ""))
                }
            }

            // Only enabled items are eligible. An empty result, including a parsed {} body, falls
            // through to the next platform.
            list.filter { it.enabled }.let { validList ->
                if (validList.isEmpty()) {
                    playNextPlatform()
                } else {
                    showFromList(validList)
                }
            }
        }
    }

    /**
     * Same four-way host choice as splashUrl, for the third-party item list.
     */
    private fun thirdSplashUrl(size: String): String = when {
        isQuthing && AppConfig.isHostDebug ->
            "https://base-d.app-one.example/base/ad/third/splash?size=$size"

        isQuthing ->
            "https://base.app-one.example/base/ad/third/splash?size=$size"

        AppConfig.isHostDebug ->
            "https://base-d.app-two.example/base/ad/third/splash?size=$size"

        else ->
            "https://base.app-two.example/base/ad/third/splash?size=$size"
    }


    /**
     * Every finish trigger ends here. It does nothing while canFinish is false or NetworkState
     * reports no connection, so a later trigger such as onResume or a skip tap must call it again.
     */
    internal fun finishIfAllowed() {
        LogWriter.log("$tag :$canFinish ${NetworkState.isConnected()}")
        if (canFinish && NetworkState.isConnected()) {
            onAdFinished()
            activity.finish()
        }
    }
    private fun adjustMargins() {
        tvInfo.setMargins(top = getMarginOffset() + activity.resources.getDimension(R.dimen.dp15).toInt())
        tvSkip.setMargins(top = getMarginOffset() + activity.resources.getDimension(R.dimen.dp15).toInt())
    }


    /**
     * Returns null here. An override that returns a platform routes loadAd straight to that
     * platform.
     */
    open fun testPlatformOrNull(): AdPlatform? {
        return null
    }

    /**
     * Loads the forced platform after a 200 ms delay. No config is fetched, so currentAd stays
     * null and the TT path shows no info text.
     */
    private fun testPlatform(platform: AdPlatform) {
        CoroutineHelper.launch(activity.lifecycleScope){
            delay(200)
            LogWriter.log("$tag testPlatform: $platform", true)
            playPlatform(platform)
        }
    }

    private fun showAd(entity: SplashAdEntity) {
        currentAd = entity
        LogWriter.log("showAd: $entity")
        val us = ArrayList<SplashAdItemEntity>()
        val third = ArrayList<SplashAdItemEntity>()
        // Enabled items are split into two lists. A showInfo item joins the own list only with
        // status 0, while an item without showInfo joins both lists. For example, A (showInfo,
        // status 0), B (showInfo, status 1) and C (no showInfo) give us = [A, C] and third = [C].
        entity.items.filter{it.enabled}.forEach { item ->
            if (item.showInfo) {
                if (item.status == 0) us.add(item)
            } else {
                us.add(item)
                third.add(item)
            }
        }
        when {
            // Platform-only mode shows the third list or finishes; it never reaches the platform
            // queue.
            isOnlyPlatformAd() -> {
                if (third.isNotEmpty()) showFromList(third) else scheduleFinish()
            }
            us.isNotEmpty() -> showFromList(us)
            else -> {
                // The queue is filled only when no own item is available. If every platform is
                // disabled, the queue stays empty and playNextPlatform finishes at once.
                if (entity.platforms.isNotEmpty()) {
                    entity.platforms.filter { it.enabled }.forEach { platformQueue.offer(it) }
                    playNextPlatform()
                }else {
                    scheduleFinish()
                }
            }
        }
    }

    /**
     * Callers pass non-empty lists, since Random.nextInt needs a positive bound. The chosen
     * image's load calls finish() on error or success() on load, and success() runs showUsAd
     * because currentPlatform was just set to US.
     */
    private fun showFromList(list: List<SplashAdItemEntity>?) {
        currentPlatform = AdPlatform.US
        adItems = list
        list?.let { l ->
            currentItem = l[Random().nextInt(l.size)]
            splashImage.load(currentItem!!.imageUrl) {
                listener(
                    onError = { _, _ -> finish() },
                    onSuccess = { _, _ -> success() }
                )
            }
        }
    }

    /**
     * Takes one platform per call. SDK no-ad and error callbacks call it again, so platforms are
     * tried in queue order until one shows or the empty queue leads to scheduleFinish.
     */
    private fun playNextPlatform() {
        if (platformQueue.isEmpty()) {
            scheduleFinish()
            return
        }
        val config = platformQueue.poll()!!
        LogWriter.log("playPlatformAd: ${config.platform}")
        // Style 0 shows the background image; while splashBackground is null nothing changes.
        splashBackground?.let {
            it.setVisible(config.style == 0)
        }
        // A US entry fetches the app's own third-party item list instead of loading an SDK ad.
        when (val p = AdPlatform.fromName(config.platform)) {
            AdPlatform.US -> requestAdList()
            else -> playPlatform(p)
        }
    }

    private fun playPlatform(platform: AdPlatform) {
        LogWriter.log("play splash Ad: $platform")
        currentPlatform = platform
        // A platform with no registered splash id is skipped at once, and the next queued one is
        // tried.
        val id = AdSdkRegistry.getSplashId(platform) ?: run { playNextPlatform(); return }
        val loader = PlatformAdLoader(activity, id, adContainer, this)
        // Platforms outside these four get no loader call.
        when (platform) {
            AdPlatform.GDT -> loader.loadGdt()
            AdPlatform.TT -> loader.loadTt()
            AdPlatform.AdMob -> loader.loadAdMob()
            AdPlatform.PAG -> loader.loadPag()
            else -> {}
        }
    }

    override fun success() {
        LogWriter.log("SplashAd success")
        // Dispatch depends on currentPlatform. Own items get the full display with a countdown, TT
        // gets a fixed 5-second countdown, and GDT and any other platform need no action here.
        when (currentPlatform) {
            AdPlatform.US -> showUsAd()
            AdPlatform.GDT -> onGdtSuccess()
            AdPlatform.TT -> showTtAd()
            else -> {}
        }
    }

    fun onGdtSuccess() {
        // 无需额外处理
    }

    /**
     * Reports SUCCESS for the shown item, then sets up the info label, the countdown and click
     * handling. If currentItem is null, nothing happens.
     */
    private fun showUsAd() {
        currentItem?.let { item ->
            splashImage.show()
            val report = AdReportUtil(item.adId, item.positionId.toString(), "", item.channel)
            report.report(AdEvent.SUCCESS)
            if (isOnlyPlatformAd()){
                tvInfo.hide()
            }else if (item.showInfo && !currentAd?.infoText.isNullOrEmpty()) {
                tvInfo.visibility = if (shouldShowInfo()) View.VISIBLE else View.GONE
                tvInfo.text = currentAd?.infoText ?: ""
                tvInfo.setOnClickListener {
                    // Blocks finishing while the link is open; onResume re-enables finishing and
                    // calls finishIfAllowed.
                    canFinish = false
                    openAdUrl(currentAd!!.infoUrl)
                }
            }

            // item.duration is divided by 1000 with integer division, so 3500 gives a 3-second
            // countdown.
            startCountdown(item.duration / 1000) { report.report(AdEvent.CLOSE) }

            splashImage.setOnClickListener {
                // Items with an empty link ignore taps and report no CLICK.
                if (currentItem!!.linkUrl.isEmpty()) return@setOnClickListener
                report.report(AdEvent.CLICK)
                onAdClicked(currentItem!!.linkUrl)
            }
        }
    }

    private fun showTtAd() {
        val report = AdReportUtil(AdPlatform.TT)
        setupTtAdViews()
        // The fixed 5 seconds matches the skip label text set in setupTtAdViews.
        startCountdown(5) { report.report(AdEvent.CLOSE) }
    }

    /**
     * Info text and link come from the splash config. When currentAd is null, as on the test path,
     * only the skip label is set up.
     */
    private fun setupTtAdViews() {
        tvSkip.show()
        tvSkip.text = "跳过 5S"
        currentAd?.let { ad ->
            tvInfo.visibility = if (shouldShowInfo()) View.VISIBLE else View.GONE
            tvInfo.text = ad.infoText
            tvInfo.setOnClickListener {
                canFinish = false
                openAdUrl(ad.infoUrl)
            }
        }
    }

    /**
     * kotlin.concurrent.timer fires once right away and then every 1000 ms on a background thread,
     * so each tick is posted to the UI thread. With seconds = 3, the label shows 3, 2 and 1 at 0
     * s, 1 s and 2 s, and finishing is tried at 3 s. Every CountdownTick shares the one IntRef
     * count.
     */
    private fun startCountdown(seconds: Int, closeReport: () -> Unit) {
        tvSkip.show()
        val remaining = Ref.IntRef().apply { element = seconds }
        timer = kotlin.concurrent.timer(period = 1000) {
            activity.runOnUiThread(CountdownTick(remaining, this@SplashManager))
        }
        // Skipping reports CLOSE before trying to finish. The timer keeps running until it reaches
        // zero or onDestroy cancels it.
        tvSkip.setOnClickListener {
            closeReport()
            finishIfAllowed()
        }
    }

    /**
     * No fill from the current platform moves on to the next queued one.
     */
    override fun onNoAd() {
        LogWriter.log("SplashAd noAd")
        playNextPlatform()
    }

    /**
     * An SDK error is logged and handled like no fill, by trying the next platform.
     */
    override fun onError(code: Int, message: String) {
        LogWriter.log("SplashAd error: $code, $message", true)
        playNextPlatform()
    }


    /**
     * Also used as the image-load error path in showFromList.
     */
    override fun finish() {
        LogWriter.log("SplashAd finish")
        finishIfAllowed()
    }


    // 从请求开始起至少等待 minDisplayMillis 再关闭
    private fun scheduleFinish() {
        // Returns at once while finishing is blocked; onResume then finishes directly.
        if (!canFinish) return
        val elapsed = System.currentTimeMillis() - startTime
        // Waits only the rest of minDisplayMillis. An elapsed time of 120 ms gives a 380 ms wait,
        // while 900 ms is capped at 500 and gives 0.
        val delay = minDisplayMillis - elapsed.coerceAtMost(minDisplayMillis)
        CoroutineHelper.launch(activity.lifecycleScope) {
            delay(delay)
            finishIfAllowed()
        }
    }

    /**
     * Stops the timer so no more ticks are posted once the activity is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        LogWriter.log("SplashManager onDestroy")
        timer?.cancel()
        timer = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        LogWriter.log("SplashManager onPause")
        // Leaving the screen, for example to open an ad link, blocks any finish until the activity
        // resumes.
        canFinish = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        LogWriter.log("SplashManager onResume")
        // Only a blocked state leads to a finish attempt here. The first resume after start does
        // nothing, because canFinish is still true.
        if (!canFinish) {
            canFinish = true
            finishIfAllowed()
        }
    }
}
