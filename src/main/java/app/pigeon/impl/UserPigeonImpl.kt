package app.pigeon.impl

import app.logging.LogUploader
import app.logging.LogWriter
import app.flutter.handlers.CacheManagerPlugin

/** The registered LogReporterApi: the older CacheManagerPlugin answers its other methods. */
class UserPigeonImpl : CacheManagerPlugin() {
    override fun logMessage(log: String) {
        LogWriter.log(log)
    }

    /**
     * The logs are cleared for this user only while an activity is attached. Without one, the call
     * does nothing.
     */
    override fun setUserId(userId: String) {
        currentActivity?.let { LogUploader.clearLogs(it, userId) }
    }
}
