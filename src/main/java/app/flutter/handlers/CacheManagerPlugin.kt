package app.flutter.handlers

import base.BasePlugin
import flutter.sdk.bridge.LogReporterMessages
import java.io.File
import app.logging.LogWriter
import logging.BusinessLogUploader

class CacheManagerPlugin: BasePlugin(), LogReporterMessages.LogReporterApi {
    override fun info(log: String) {
        LogWriter.log(log)
    }

    fun uploadBusinessFile(filePath: String, userId: String, businessType: String, bizType: Long) {
        // Without a context the upload is skipped and nothing reports it.
        getContext()?.let { context ->
            val file = File(filePath)
            // toInt() keeps only the low 32 bits of bizType.
            BusinessLogUploader.upload(context, file, userId, businessType, bizType.toInt())
        }
    }

    fun clearUserCache(userId: String, bizType: Long) {
        LogWriter.clearCache(userId, bizType.toInt())
    }

    /**
     * Only clears the cache for this user and bizType; nothing is uploaded here.
     */
    override fun uploadLog(userId: String, bizType: Long) {
        clearUserCache(userId, bizType)
    }

    override fun uploadFile(filePath: String, userId: String, businessType: String, bizType: Long) {
        uploadBusinessFile(filePath, userId,  businessType, bizType)
    }

    override fun getSceneLogFilePath(sceneName: String): String {
        // "" when no log file exists for the scene.
        return LogWriter.getSceneLogFile(sceneName)?.absolutePath ?: ""
    }

}
