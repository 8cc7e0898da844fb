/*
 * Answers Flutter's settings and storage calls from AppConfig. Typed key-value pairs are saved and
 * read back with caller-given defaults, alongside read-only device, app, channel, version and
 * token values.
 */
package app.pigeon.impl

import app.AppConfig
import app.flutter.handlers.SettingsApi

/**
 * 存储实现类
 */
class StorageApi : SettingsApi() {
    override fun saveString(key: String, value: String) {
        AppConfig.putValue(key, value)
    }

    override fun getString(key: String, defaultValue: String): String {
        return AppConfig.getValue(key, defaultValue)
    }

    override fun getDevicesId(): String {
        return AppConfig.deviceId
    }

    override fun getDevicesType(): Long {
        // Widened to Long because the bridge carries integers as Long.
        return AppConfig.deviceType.toLong()
    }

    override fun getAppName(): String {
        return AppConfig.appName
    }

    override fun getPushToken(): String {
        return AppConfig.pushToken
    }

    override fun getChannel(): String {
        return AppConfig.channel
    }

    override fun getVersion(): String {
        return AppConfig.version
    }

    override fun saveToken(token: String) {
        AppConfig.setToken(token)
    }

    override fun getToken(): String {
        return AppConfig.token
    }

    override fun isDebug(): Boolean {
        return AppConfig.isDebugMode
    }

    override fun isHostDebug(): Boolean {
        return AppConfig.isHostDebug
    }

    override fun getAppPackage(): String {
        // Package name of the attached activity, or "" while no activity is attached.
        return currentActivity?.packageName ?: ""
    }

    override fun saveBool(key: String, value: Boolean) {
        AppConfig.putValue(key, value)
    }

    override fun getBool(key: String, defaultValue: Boolean): Boolean {
        return AppConfig.getValue(key, defaultValue)
    }

    /**
     * Integers arrive from Flutter as Long and are stored as Long, so getInt must read them back
     * with a Long default.
     */
    override fun saveInt(key: String, value: Long) {
        AppConfig.putValue(key, value)
    }

    override fun getInt(key: String, defaultValue: Long): Long {
        return AppConfig.getValue(key, defaultValue)
    }

    override fun saveDouble(key: String, value: Double) {
        AppConfig.putValue(key, value)
    }

    override fun getDouble(key: String, defaultValue: Double): Double {
        return AppConfig.getValue(key, defaultValue)
    }
}
