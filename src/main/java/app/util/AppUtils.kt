package app.util

import android.content.Context
import android.provider.Settings
import app.util.digest.md5String
import java.util.UUID

object AppUtils {
    /**
     * The versionName of the installed package, "" when it has none.
     */
    fun getVersionName(context: Context): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    /**
     * An id for this device: the MD5 of its Android id, or of a random UUID where it has none.
     */
    fun generateDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        return (if (androidId.isNullOrEmpty()) UUID.randomUUID().toString() else androidId).md5String()
    }
}
