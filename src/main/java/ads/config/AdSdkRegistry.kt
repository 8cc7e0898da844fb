/*
 * Checks once, on first use, whether the GDT SDK and the global ad SDK are packaged, and gates
 * every SDK init call and splash-id write on those two flags, so a build without one SDK skips it
 * instead of failing. start reads app ids and splash ids from the manifest meta-data, then runs
 * the inits and fills one shared map. getSplashId reads that map later and returns null for a
 * platform whose SDK is missing.
 */
package ads.config

import android.content.Context
import ads.AdSdkManager
import app.ad.AppAdManager
import com.dorrerix.adglobal.admob.GoogleAd
import com.dorrerix.adglobal.pangle.PangleAd
import com.dorrerix.adplatform.providers.GDTFileProvider
import app.logging.LogWriter
import app.util.ManifestMetaReader
import adtype.AdPlatform

/**
 * 按 GDT SDK 与海外广告 SDK 是否打包，初始化各平台广告并管理各平台开屏广告位 ID。
 */
object AdSdkRegistry {

    /**
     * Lazy, so the class probe runs only on first read and its result is kept for the life of the
     * process.
     */
    val gdtUnavailable: Boolean by lazy { isGdtSdkMissing() }
    val globalAdUnavailable: Boolean by lazy { isGlobalAdSdkMissing() }

    /**
     * Mutable map shared by the four setters and getSplashId; it starts with only the
     * AdPlatform.US entry.
     */
    val splashIds: HashMap<AdPlatform, String> by lazy(::buildSplashIdMap)

    private fun buildSplashIdMap(): HashMap<AdPlatform, String> = hashMapOf(
        AdPlatform.US to "quanziad"
    )

    // 访问 GDTFileProvider 以探测 GDT SDK 是否存在
    private fun isGdtSdkMissing(): Boolean {
        return try {
            // Reading the field forces the class to load; if the SDK is absent this throws
            // NoClassDefFoundError, which is caught and turned into true.
            GDTFileProvider.marker
            false
        } catch (_: NoClassDefFoundError) { true }
    }

    private fun isGlobalAdSdkMissing(): Boolean {
        return try {
            // A ClassNotFoundException here means the global SDK is absent; because of the lazy
            // wrapper the log line is written at most once.
            Class.forName("com.dorrerix.adglobal.admob.GoogleAd")
            false
        } catch (_: ClassNotFoundException) {
            LogWriter.log("no global ad sdk", true)
            true
        }
    }

    fun getSplashId(platform: AdPlatform): String? {
        // Non-global platforms, TT included, are gated on the GDT flag; for example, with GDT
        // missing, getSplashId(AdPlatform.TT) returns null before the map is read.
        if (!platform.isGlobal() && gdtUnavailable) return null
        if (platform.isGlobal() && globalAdUnavailable) return null
        return splashIds[platform]
    }

    fun initAdMob(context: Context) {
        if (globalAdUnavailable) return
        GoogleAd.init(context)
    }

    fun initGdtSdk(context: Context, appId: String) {
        if (gdtUnavailable) return
        AdSdkManager.init(context, appId)
    }

    fun initPangle(context: Context, appId: String, debugLog: Boolean) {
        if (globalAdUnavailable) return
        PangleAd.init(context, appId, debugLog)
    }

    fun initGdtSdkWithName(
        context: Context, appId: String, appName: String, abTest: Boolean
    ) {
        if (gdtUnavailable) return
        AppAdManager.init(context, appId, appName, abTest)
    }

    fun setAdMobSplashId(splashId: String) {
        if (globalAdUnavailable) return
        splashIds[AdPlatform.AdMob] = splashId
    }

    fun setGdtSplashId(splashId: String) {
        if (gdtUnavailable) return
        splashIds[AdPlatform.GDT] = splashId
    }

    fun setPangleSplashId(splashId: String) {
        if (globalAdUnavailable) return
        splashIds[AdPlatform.PAG] = splashId
    }

    fun setTikTokSplashId(splashId: String) {
        if (gdtUnavailable) return
        splashIds[AdPlatform.TT] = splashId
    }

    /**
     * Starts the SDKs the app holds and keeps their splash ids, as the manifest's meta-data names
     * them; held back until the user agrees to the privacy terms (FlutterApplication.init).
     */
    fun start(context: Context) {
        // A missing key yields "" rather than null, so the inits and setters always receive a
        // string.
        val meta = { key: String -> ManifestMetaReader.getMetaData(context, key) ?: "" }
        initGdtSdk(context, meta("GDT_APP_ID"))
        // The CSJ app id also goes through the GDT availability check, with abTest fixed to false.
        initGdtSdkWithName(context, meta("CSJ_APP_ID"), meta("appName"), false)
        initAdMob(context)
        initPangle(context, meta("PANGLE_APP_ID"), false)
        // The setters run after the inits; an absent meta key stores "", so getSplashId returns ""
        // rather than null for that platform.
        setGdtSplashId(meta("GDT_SPLASH_ID"))
        setTikTokSplashId(meta("CSJ_SPLASH_ID"))
        setAdMobSplashId(meta("ADMOB_SPLASH_ID"))
        setPangleSplashId(meta("PANGLE_SPLASH_ID"))
    }
}
