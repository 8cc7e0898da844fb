/*
 * Answers Flutter's value queries from AppConfig: app identity, tokens, debug flags, device id and
 * type, and typed key-value preferences. Each typed getter passes the caller's default to
 * AppConfig.getValue. Each saver writes through AppConfig.putValue. The public helpers hold the
 * conversions: numbers are read through Number, and deviceType is widened to Long. setLanguageType
 * stores a language tag under "key_language".
 */
package app.flutter.handlers

import app.AppConfig
import app.util.getLanguageTag
import plugin.base.ActivityAwarePlugin
import flutter.sdk.bridge.BaseValueMessages.BaseValueApi
import flutter.sdk.bridge.BaseValueMessages.LanguageType

open class SettingsApi : ActivityAwarePlugin(), BaseValueApi {
    
    override fun getToken(): String {
        return AppConfig.token
    }

    override fun getPushToken(): String {
        return AppConfig.pushToken
    }

    override fun isDebug(): Boolean {
        return isDebugEnabled()
    }

    override fun getChannel(): String {
        return AppConfig.channel
    }

    override fun getVersion(): String {
        return AppConfig.version
    }

    /**
     * This reads AppConfig.isHostDebug, which is separate from isDebug().
     */
    override fun isHostDebug(): Boolean {
        return isHostDebugEnabled()
    }

    override fun getAppName(): String {
        return AppConfig.appName
    }

    override fun getAppPackage(): String {
        // Returns "" when no activity is attached.
        return currentActivity()?.packageName ?: ""
    }

    /**
     * A Dart int arrives as Long, so this reads and writes Long values despite the method names.
     */
    override fun getInt(key: String, value: Long): Long {
        return getLongPref(key, value)
    }

    override fun saveInt(key: String, value: Long) {
        setLongPref(key, value)
    }

    override fun getBool(key: String, value: Boolean): Boolean {
        return getBoolPref(key, value)
    }

    override fun saveBool(key: String, value: Boolean){
        setBoolPref(key, value)
    }

    override fun getDouble(key: String, value: Double) : Double {
        return getDoublePref(key, value)
    }

    override fun saveDouble(key: String, value: Double){
        setDoublePref(key, value)
    }

    override fun getString(key: String, defaultValue: String) : String {
        return AppConfig.getValue(key, defaultValue)
    }

    override fun saveString(key: String, value: String){
        AppConfig.putValue(key, value)
    }

    override fun saveToken(token: String) {
        AppConfig.setToken(token)
    }

    override fun getDevicesId(): String {
        return AppConfig.deviceId
    }

    /**
     * This is not a keyed preference. It always reads AppConfig.deviceType.
     */
    override fun getDevicesType(): Long {
        return readDeviceType()
    }


    override fun setLanguageType(languageType: LanguageType) {
        // ZH gives "zh-CN" and EN gives "en-US". AUTO with no attached activity returns early, so
        // nothing is written and the previous language stays.
        val language = when(languageType) {
            LanguageType.ZH -> "zh-CN"
            LanguageType.EN -> "en-US"
            // AUTO maps to the system's language.
            LanguageType.AUTO -> currentActivity()?.getLanguageTag() ?: return
        }
        AppConfig.putValue("key_language", language)
    }

    // Helper methods
    fun getBoolPref(key: String, defaultValue: Boolean): Boolean {
        return AppConfig.getValue(key, defaultValue)
    }

    fun setBoolPref(key: String, value: Boolean) {
        AppConfig.putValue(key, value)
    }

    fun getLongPref(key: String, defaultValue: Long): Long {
        // The value is converted through Number, so any numeric result from getValue becomes a
        // Long.
        return (AppConfig.getValue(key, defaultValue) as Number).toLong()
    }

    fun setLongPref(key: String, value: Long) {
        AppConfig.putValue(key, value)
    }

    fun readDeviceType(): Long {
        // deviceType is widened to Long to match the bridge's integer type.
        return AppConfig.deviceType.toLong()
    }

    fun getDoublePref(key: String, defaultValue: Double): Double {
        // Same Number conversion as getLongPref, which yields a Double.
        return (AppConfig.getValue(key, defaultValue) as Number).toDouble()
    }

    fun setDoublePref(key: String, value: Double) {
        AppConfig.putValue(key, value)
    }

    fun isDebugEnabled(): Boolean {
        // isDebugMode and isHostDebug are separate flags and can differ.
        return AppConfig.isDebugMode
    }

    fun isHostDebugEnabled(): Boolean {
        return AppConfig.isHostDebug
    }
}
