/*
 * Reads a string meta-data value from this app's own manifest entry, returning null when there is
 * no meta-data bundle or no string under the key.
 */
package app.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * 读取 AndroidManifest 中的 meta-data
 */
object ManifestMetaReader {
    fun getMetaData(context: Context, key: String): String? {
        val appInfo = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )
        return appInfo.metaData?.getString(key)
    }
}
