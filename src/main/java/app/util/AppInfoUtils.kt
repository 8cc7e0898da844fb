/*
 * Reports which packages from a fixed list are installed: getAppInstalls walks the
 * package-to-field map, asks isPackageInstalled about each package, and collects the answers as
 * booleans in a JSONObject.
 */
package app.util

import android.content.Context
import android.content.pm.PackageManager
import org.json.JSONObject

object AppInfoUtils {
    /**
     * Keys are package names and values are the JSON field names written by getAppInstalls.
     */
    private val packageNameToAppName = mapOf(
        "com.tencent.mm" to "wechat",
        "com.tencent.mobileqq" to "qq",
        "com.dorrerix.partnertrainingai" to "partnertrainingai",
        "com.dorrerix.konwrhythm" to "knowrhythm",
        "com.dorrerix.partnertrainingstudent" to "partnertrainingstudent",
        "com.dorrerix.partnertrainingteacher" to "partnertrainingteacher",
        "com.dorrerix.tuner" to "laiyintuner",
        "com.dorrerix.violin" to "laiyinviolin",
        "com.dorrerix.piano" to "xihangpiano",
        "com.dorrerix.metronome" to "metronome",
        "com.dorrerix.footprint" to "xihangfootprint",
        "com.dorrerix.sksh" to "findyou",
        "com.quadevio.couple" to "couple",
        "com.quadevio.anniversary" to "memorial",
        "com.quadevio.menstruation" to "menstruation",
        "com.dorrerix.guitar" to "laiyinguitar",
        "com.dorrerix.vocalmusic" to "vocalmusic",
        "com.dorrerix.teleprompter" to "laiyinprompt",
        "com.dorrerix.musictheory" to "laiyinmusictheory"
    )

    /**
     * Each map entry adds one field named by its value, so the result always has one boolean per
     * entry; a package missing from the device yields false rather than an absent field.
     */
    fun getAppInstalls(context: Context): JSONObject {
        val jsonObject = JSONObject()
        for ((packageName, appName) in packageNameToAppName) {
            val installed = isPackageInstalled(context, packageName)
            jsonObject.put(appName, installed)
        }
        return jsonObject
    }

    /**
     * 检查指定包名的应用是否安装
     * @param context 上下文对象
     * @param packageName 要检查的应用包名
     * @return 如果应用已安装返回 true，否则返回 false
     */
    @Suppress("DEPRECATION")
    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        val packageManager = context.packageManager
        return try {
            // getPackageInfo throws NameNotFoundException when the package is not visible as
            // installed; only that exception maps to false, and any other propagates to the
            // caller.
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
