package app.provider

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/** Content URIs for the app's own files, through the manifest's FileProvider. */
object UriHelper {
    const val AUTHORITY = "com.dorrerix.app.fileprovider"

    /** The file must lie in a folder of res/xml/file_paths.xml, or this throws. */
    fun getFileUri(context: Context, file: File): Uri = FileProvider.getUriForFile(context, AUTHORITY, file)
}
