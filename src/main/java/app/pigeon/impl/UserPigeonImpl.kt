package app.pigeon.impl

import app.logging.LogUploader
import app.logging.LogWriter
import app.messages.LoggerApi
import plugin.base.ActivityAwarePlugin

class UserPigeonImpl : ActivityAwarePlugin(), LoggerApi.LoggerApiHost {
    override fun logMessage(log: String) {
        LogWriter.write(log)
    }

    /**
     * The logs are cleared for this user only while an activity is attached. Without one, the call
     * does nothing.
     */
    override fun setUserId(userId: String) {
        currentActivity?.let { LogUploader.clearLogs(it, userId) }
    }
}
