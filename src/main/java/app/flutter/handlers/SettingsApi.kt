package app.flutter.handlers

import app.flutter.base.BaseHandler
import app.sdk.SdkSettings
import app.storage.LanguageCode
import app.storage.LanguageStore
import flutter.sdk.bridge.BaseValueMessages.BaseValueApi
import flutter.sdk.bridge.BaseValueMessages.LanguageType

class SettingsApi : BaseHandler(), BaseValueApi {
    
    override fun getToken(): String {
        return SdkSettings.currentToken()
    }

    override fun getPushToken(): String {
        return SdkSettings.pushToken()
    }

    override fun isDebug(): Boolean {
        return isDebugEnabled()
    }

    override fun getChannel(): String {
        return SdkSettings.channel()
    }

    override fun getVersion(): String {
        return SdkSettings.version()
    }

    /**
     * This reads SdkSettings.flag(), which is separate from isDebug().
     */
    override fun isHostDebug(): Boolean {
        return getFlagPref()
    }

    override fun getAppName(): String {
        return SdkSettings.appName()
    }

    override fun getAppPackage(): String {
        // Returns "" when no activity is attached.
        return currentActivity()?.packageName ?: ""
    }

    /**
     * Bridge integers are Longs, so they are stored and read back as Long.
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
        // The value stored under key must be a String, or this cast throws.
        return SdkSettings.get(key, defaultValue) as String
    }

    override fun saveString(key: String, value: String){
        SdkSettings.put(key, value)
    }

    override fun saveToken(token: String) {
        SdkSettings.saveToken(token)
    }

    override fun getDevicesId(): String {
        return SdkSettings.deviceId()
    }

    /**
     * This is not a keyed preference. It always reads SdkSettings.storedLong().
     */
    override fun getDevicesType(): Long {
        return getStoredLong()
    }


    override fun setLanguageType(languageType: LanguageType) {
        val language = when(languageType) {
            LanguageType.ZH -> LanguageCode.ZH
            LanguageType.EN -> LanguageCode.EN
            // AUTO maps to LanguageCode.DEFAULT.
            LanguageType.AUTO -> LanguageCode.DEFAULT
        }
        LanguageStore.set(language)
    }

    // Helper methods
    fun getBoolPref(key: String, defaultValue: Boolean): Boolean {
        // The value stored under key must be a Boolean, or this cast throws.
        return SdkSettings.get(key, defaultValue) as Boolean
    }

    fun setBoolPref(key: String, value: Boolean) {
        SdkSettings.put(key, value)
    }

    fun getLongPref(key: String, defaultValue: Long): Long {
        // Casting to Number lets a stored Int read back as Long, so stored 5 gives 5L.
        return (SdkSettings.get(key, defaultValue) as Number).toLong()
    }

    fun setLongPref(key: String, value: Long) {
        SdkSettings.put(key, value)
    }

    fun getStoredLong(): Long {
        return SdkSettings.storedLong()
    }

    fun getDoublePref(key: String, defaultValue: Double): Double {
        // A stored Int or Float widens the same way, so stored 2 gives 2.0.
        return (SdkSettings.get(key, defaultValue) as Number).toDouble()
    }

    fun setDoublePref(key: String, value: Double) {
        SdkSettings.put(key, value)
    }

    fun isDebugEnabled(): Boolean {
        return SdkSettings.isDebug()
    }

    fun getFlagPref(): Boolean {
        return SdkSettings.flag()
    }
}
