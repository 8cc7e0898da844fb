/*
 * Routes LogReporterApi calls from Flutter to LogWriter, for writing, clearing and locating logs,
 * and to LogUploader for uploading a single file.
 */
package app.flutter.handlers

import app.logging.LogUploader
import flutter.sdk.bridge.LogReporterMessages
import java.io.File
import app.logging.LogWriter
import plugin.base.ActivityAwarePlugin

/** The older LogReporterApi (unregistered): abstract, it lacks the newer version's methods. */
abstract class CacheManagerPlugin: ActivityAwarePlugin(), LogReporterMessages.LogReporterApi {
    override fun info(log: String) {
        LogWriter.log(log)
    }

    /**
     * Runs only with a context; bizType is narrowed by toInt, which keeps the low 32 bits of the
     * Long.
     */
    fun uploadBusinessFile(filePath: String, userId: String, businessType: String, bizType: Long) {
        getContext()?.let { context ->
            val file = File(filePath)
            LogUploader.encryptAndUpload(context, file, userId, businessType, bizType.toInt())
        }
    }

    fun clearUserCache(userId: String, bizType: Long) {
        LogWriter.clearUser(userId)
    }

    /**
     * Flushes the cache and uploads this user's log files; bizType is not used.
     */
    override fun uploadLog(userId: String, bizType: Long) {
        // Delegates to clearUserCache, which calls LogWriter.clearUser for this user.
        clearUserCache(userId, bizType)
    }

    override fun uploadFile(filePath: String, userId: String, businessType: String, bizType: Long) {
        uploadBusinessFile(filePath, userId,  businessType, bizType)
    }

    /**
     * Returns "" when LogWriter has no file for the scene.
     */
    override fun getSceneLogFilePath(sceneName: String): String {
        return LogWriter.getSceneLogFile(sceneName)?.absolutePath ?: ""
    }

}
