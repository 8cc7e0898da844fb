package app.pigeon.impl

import app.logging.LogUploader
import app.logging.LogWriter
import flutter.sdk.bridge.LogReporterMessages
import java.io.File
import plugin.base.ActivityAwarePlugin

class UserPigeonImpl : ActivityAwarePlugin(), LogReporterMessages.LogReporterApi {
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

    override fun info(log: String) {
        LogWriter.log(log)
    }

    /**
     * Flushes the cache and uploads this user's log files, as setUserId does; bizType is not used.
     */
    override fun uploadLog(userId: String, bizType: Long) {
        LogWriter.clearUser(userId)
    }

    /** Encrypts and uploads one file as this user's; skipped while no activity is attached. */
    override fun uploadFile(filePath: String, userId: String, businessType: String, bizType: Long) {
        currentActivity?.let { LogUploader.encryptAndUpload(it, File(filePath), userId) }
    }

    override fun getSceneLogFilePath(sceneName: String): String {
        // "" when no log file exists for the scene.
        return LogWriter.getSceneLogFile(sceneName)?.absolutePath ?: ""
    }
}
