package base

import android.app.Application
import android.content.Context
import ads.config.AdSdkRegistry
import app.AppConfig
import app.crash.CrashReporter
import app.logging.LogWriter
import app.monitor.AppLifecycleMonitor
import app.monitor.NetworkMonitor
import app.monitor.ScreenStateMonitor
import app.network.NetworkConfig
import app.secret.SigningKeys
import app.ui.dialog.PrivacyDialog
import app.umeng.PushCallback
import app.umeng.UmengPush
import app.util.ManifestMetaReader
import com.dorrerix.push.PushUtil
import com.dorrerix.sdk.common.manager.AppLifecycleManager
import com.dorrerix.security.SecurityUtil
import com.umeng.message.entity.UMessage
import plugin.base.Releasable

/**
 * The app's Application (the manifest names it): handlers reach it through the application
 * context. onCreate sets up the configuration, network, log file, monitors and session reporting;
 * init starts what is held back until the user agrees to the privacy terms (at once when they
 * already have); release is the same start under Releasable's name.
 */
class FlutterApplication : Application(), Releasable {

    override fun onCreate() {
        super.onCreate()
        AppConfig.initialize(this, meta("appName"), meta("channel"), runtimeMode = 0)
        NetworkConfig.init(
            this, API_HOST_DEBUG, API_HOST, BASE_HOST_DEBUG, BASE_HOST, log = { LogWriter.log(it) }
        )
        SecurityUtil.initialize(SigningKeys.signingKey)
        LogWriter.init(this)
        AppLifecycleMonitor.register(this)
        NetworkMonitor.register(this)
        ScreenStateMonitor.register(this)
        AppLifecycleManager.registerObserver()
        UmengPush.preInit(this, meta("UMENG_APPKEY"), meta("UMENG_MESSAGE_SECRET"))
        if (PrivacyDialog.isPrivacyShown()) {
            init()
        }
    }

    fun init() {
        AppConfig.ensureDeviceId(this)
        CrashReporter.init(this)
        UmengPush.init(this, pushCallback)
        AdSdkRegistry.start(this)
    }

    override fun release() {
        init()
    }

    private fun meta(key: String) = ManifestMetaReader.getMetaData(this, key) ?: ""

    private val pushCallback = object : PushCallback {
        override fun onToken(deviceToken: String) {
            AppConfig.putValue("key_push_token", deviceToken)
        }

        override fun onNotificationMessage(context: Context, uMessage: UMessage) {
        }

        override fun onCustomAction(context: Context?, msg: UMessage?) {
            if (context != null && msg != null) PushUtil.push(context, msg.custom)
        }

        override fun handleMessage(context: Context?, uMessage: UMessage?) {
        }
    }

    private companion object {
        const val API_HOST = "https://api.main-site.example"
        const val API_HOST_DEBUG = "https://api-d.main-site.example"
        const val BASE_HOST = "https://base.main-site.example"
        const val BASE_HOST_DEBUG = "https://base-d.main-site.example"
    }
}
