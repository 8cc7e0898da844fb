/*
 * Wraps the crash-reporting SDK in one object: init builds a UserStrategy from app config and
 * device facts and then starts reporting, while the other methods pass caught exceptions and user
 * ids to the SDK. Because of this, init should run before the other methods are used.
 */
package app.crash

import android.content.Context
import android.os.Build
import app.AppConfig
import app.util.EmulatorDetector
import app.util.ManifestMetaReader
import app.util.ProcessUtils
import com.tencent.bugly.CrashModule
import com.tencent.bugly.crashreport.CrashReport
import timber.log.Timber

object CrashReporter {

    fun reportException(throwable: Throwable) {
        CrashReport.postCatchedException(throwable)
    }

    fun isInitialized(): Boolean {
        return CrashModule.getInstance().hasInitialized()
    }

    fun init(context: Context) {
        val appId = ManifestMetaReader.getMetaData(context, "buglyAppId")
        Timber.d("DemoCrashLog " + "appId:" + appId)
        val strategy = CrashReport.UserStrategy(context)
        strategy.setAppChannel(AppConfig.channel)
        strategy.setDeviceID(AppConfig.deviceId)
        strategy.setDeviceModel(Build.MODEL)
        val isMainProcess = ProcessUtils.isMainProcess(context)
        // Upload is switched on only in the process whose name equals the package name, as decided
        // by ProcessUtils.isMainProcess.
        strategy.isUploadProcess = isMainProcess
        // Log upload is off in debug mode. Otherwise it is off on an emulator or a rooted device,
        // so a release build on a rooted phone gives false.
        var enable = true
        if (AppConfig.isDebugMode) {
            enable = false
        }else {
            if (EmulatorDetector.isEmulator() || EmulatorDetector.isRooted(context)) {
                enable = false
            }
        }
        strategy.setBuglyLogUpload(enable)
        // The debug flag is passed to the SDK as well as being used to turn off log upload above.
        CrashReport.initCrashReport(context, appId, AppConfig.isDebugMode, strategy)
    }

    fun setUserId(userId: String) {
        CrashReport.setUserId(userId)
    }
}
