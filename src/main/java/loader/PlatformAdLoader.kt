package loader

import ads.AdController
import ads.SplashAdLoader
import android.app.Activity
import android.view.ViewGroup
import app.ad.SplashAdManager
import com.dorrerix.adglobal.admob.GoogleSplashAd
import com.dorrerix.adglobal.pangle.PangleSplashAd
import com.dorrerix.base.ad.SplashAdListener

/**
 * Loads the splash ad of one platform with its ad-unit id into the container; the platform's
 * loader tells the listener how it went.
 */
class PlatformAdLoader(
    private val activity: Activity,
    private val id: String,
    private val container: ViewGroup,
    private val listener: SplashAdListener
) {
    init {
        AdController.instance.loader = this
    }

    fun loadGdt() = SplashAdLoader.showSplashAd(activity, id, container, listener)

    fun loadTt() = SplashAdManager.loadSplashAd(activity, id, container, listener)

    fun loadAdMob() = GoogleSplashAd.playAd(activity, id, container, listener)

    fun loadPag() = PangleSplashAd.playAd(activity, id, container, listener)
}
