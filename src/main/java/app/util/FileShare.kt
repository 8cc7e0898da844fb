/*
 * Shares one file through an ACTION_SEND intent, setting its MIME type from the file extension and
 * its stream uri from UriHelper.
 */
package app.util

import android.app.Activity
import android.content.Intent
import android.webkit.MimeTypeMap
import app.provider.UriHelper
import java.io.File

object FileShare {

    fun shareFile(activity: Activity, filePath: String) {
        val imageFile = File(filePath)
        // Takes the text after the last dot, so "a/b.png" gives "png". With no dot the whole path
        // is used, and an unknown extension leaves the type null.
        val fileNameEx = filePath.substringAfterLast(".")
        val mimeTypeMap = MimeTypeMap.getSingleton()
        val mimeType = mimeTypeMap.getMimeTypeFromExtension(fileNameEx)
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_STREAM, UriHelper.getFileUri(activity, imageFile))
        intent.type = mimeType
        activity.startActivity(intent)
    }
}
