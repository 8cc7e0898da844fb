/*
 * Holds process-wide app settings: flags from the config.properties asset, the app name, colors,
 * and device and session values kept in MMKV. initialize must run first, because it starts MMKV
 * before writing channel, version, language, time zone and device type through putValue. Values
 * live in the multi-process "base_value" store, and getValue and putValue also move any key still
 * found in the default store into "base_value". Getters such as token, deviceId and channel wrap
 * getValue with a fixed key and fallback, and baseUrl is built from the host-debug flag and the
 * app name.
 */
package app

import android.content.Context
import android.graphics.Color
import app.util.AppUtils
import app.util.TimeZoneUtils
import app.util.getLanguageTag
import app.util.isTablet
import com.tencent.mmkv.MMKV
import timber.log.Timber
import java.util.Properties

object AppConfig {

    private const val KEY_CHANNEL = "key_channel"
    private const val KEY_VERSION = "key_version"
    private const val KEY_LANGUAGE = "key_language"
    private const val KEY_TIME_ZONE = "key_time_zone"
    private const val KEY_DEVICE_TYPE = "key_device_type"
    private const val KEY_DEVICE_ID = "key_device_id"
    private const val KEY_PUSH_TOKEN = "key_push_token"
    private const val KEY_TOKEN = "key_token"

    /**
     * Read from "isDebug" in initialize; when true, a Timber DebugTree is planted there.
     */
    private var debugMode: Boolean = false  // 线上环境不打印log

    private var hostDebugEnabled: Boolean = false //是否用测试hostDebugEnabled

    private var umengToastEnabled: Boolean = false  // 是否打印umeng toast

    var runtimeMode: Int = 0  // 运行模式
        private set

    @JvmStatic
    var appName: String = ""  // 应用名称
        private set

    /**
     * Set from oldTokenKey; when it is empty, getTokenKey falls back to KEY_TOKEN, so setToken and
     * token always use the same key.
     */
    private var tokenKey: String = ""  // 保存token的key

    /**
     * Opened by ID on every access, in multi-process mode; both stores need MMKV.initialize to
     * have run first.
     */
    val valueStore: MMKV  // 值在数据存储库中
        get() = MMKV.mmkvWithID("base_value", MMKV.MULTI_PROCESS_MODE)
    val defaultStore: MMKV  // 值在默认存储库中
        get() = MMKV.defaultMMKV()

    @JvmStatic
    fun initialize(
        context: Context,
        appName: String,
        channel: String,
        oldTokenKey: String = "",
        color: Int = Color.BLACK,
        runtimeMode: Int
    ) {
        this.runtimeMode = runtimeMode

        val properties = Properties()

        // A missing or unreadable asset stops startup with a RuntimeException that replaces the
        // caught exception.
        try {
            context.assets.open("config.properties").use { inputStream ->
                properties.load(inputStream)
            }
        } catch (e: Exception) {
            throw RuntimeException("找不到config.properties")
        }

        // A missing key gives null, which toBoolean turns into false, so absent flags stay off.
        val debugMode = properties.getProperty("isDebug").toBoolean()
        val hostDebugEnabled = properties.getProperty("hostDebug").toBoolean()
        val umengToastEnabled = properties.getProperty("showUmengToast").toBoolean()

        ColorStore.primaryColor = color
        ColorStore.secondaryColor = color

        // Must come before the putValue calls below, since they write through MMKV.
        MMKV.initialize(context)

        this.appName = appName
        this.tokenKey = oldTokenKey
        this.debugMode = debugMode
        this.hostDebugEnabled = hostDebugEnabled
        this.umengToastEnabled = umengToastEnabled
        if (debugMode) {
            // 使用Timber打印日志
            Timber.plant(Timber.DebugTree())
        }

        // An empty channel is stored as "android", the same fallback the channel getter uses.
        putValue(KEY_CHANNEL, channel.ifEmpty { "android" })
        putValue(KEY_VERSION, AppUtils.getVersionName(context))
        putValue(KEY_LANGUAGE, context.getLanguageTag())
        putValue(KEY_TIME_ZONE, TimeZoneUtils.getTimeZoneId())
        putValue(KEY_DEVICE_TYPE, if (context.isTablet()) 2 else 1) // 设备类型 1 手机 2 平板
    }

    /**
     * Writes a generated ID only while none is stored, so later calls keep the first ID.
     */
    fun ensureDeviceId(context: Context) {
        //设备标识
        if (deviceId.isEmpty()) {
            putValue(KEY_DEVICE_ID, AppUtils.generateDeviceId(context))
        }
    }

    @JvmStatic
    fun setToken(token: String) {
        putValue(getTokenKey(), token)
    }

    /**
     * For example, initialize with oldTokenKey "t" makes tokens read and write under "t"; with the
     * default "" they use "key_token".
     */
    fun getTokenKey(): String {
        return if (tokenKey.isNotEmpty()) tokenKey else KEY_TOKEN
    }

    val pushToken: String
        get() = getValue(KEY_PUSH_TOKEN, "")
    @JvmStatic
    val timeZone: String
        get() = getValue(KEY_TIME_ZONE, "")
    @JvmStatic
    val token: String
        get() = getValue(getTokenKey(), "")
    @JvmStatic
    val deviceId: String
        get() = getValue(KEY_DEVICE_ID, "")
    @JvmStatic
    val version: String
        get() = getValue(KEY_VERSION, "")
    val deviceType: Int
        get() = getValue(KEY_DEVICE_TYPE, 1)
    @JvmStatic
    val language: String
        get() = getValue(KEY_LANGUAGE, "")
    @JvmStatic
    val channel: String
        get() = getValue(KEY_CHANNEL, "android")

    /**
     * Picks the MMKV getter from the runtime type of default, so the fallback fixes the stored
     * type; a null default or any other type throws IllegalArgumentException.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> MMKV.readValue(key: String, default: T): T {
        return (when (default) {
            is String -> getString(key, default)
            is Long -> getLong(key, default)
            is Boolean -> getBoolean(key, default)
            is Float -> getFloat(key, default)
            is Double -> decodeDouble(key, default)
            is Int -> getInt(key, default)
            else -> throw IllegalArgumentException("MMKV get Unknown Type")
        }) as T
    }

    /**
     * Deletes the key from the default store before writing, so getValue never finds an older copy
     * there and returns it over this value.
     */
    fun <T> putValue(key: String, value: T) {
        val defaultMMKV = defaultStore
        if (defaultMMKV.containsKey(key)) {
            defaultMMKV.removeValueForKey(key)
        }
        valueStore.apply {
            when (value) {
                is String -> putString(key, value)
                is Long -> putLong(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                is Double -> encode(key, value)
                is Int -> putInt(key, value)
                else -> throw IllegalArgumentException("MMKV put Unknown Type")
            }
        }
    }

    // 获取值
    fun <T> getValue(key: String, default: T): T {
        // On the first read of a key still in the default store, the value is read, removed and
        // rewritten into "base_value"; later reads hit "base_value" directly.
        val defaultMMKV = defaultStore
        return if (defaultMMKV.containsKey(key)) {
            defaultMMKV.readValue(key, default).apply {
                defaultMMKV.removeValueForKey(key) // 获取后删除旧的
                putValue(key, this) // 保存新的
            }
        } else {
            valueStore.readValue(key, default)
        }
    }

    // 是否是情侣App
    val isCoupleApp get() = appName == "couple"

    @JvmStatic
    val isDebugMode get() = debugMode

    val isHostDebug get() = hostDebugEnabled

    val baseUrl get() = "https://base${if (hostDebugEnabled) "-d" else ""}.${if (isCoupleApp) "couple-site" else "main-site"}.example"

    /**
     * For example, appName "couple" gives "couple_android".
     */
    @JvmStatic
    val androidAppId: String get() = "${appName}_android"

    /** Image resources of the app's features (a share's thumbnail when Dart gives none). */
    object ImageResources {
        fun placeholder() = com.dorrerix.app.R.drawable.share_placeholder
    }
}
