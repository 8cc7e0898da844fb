package files

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * The content uri another app (camera, share target) is given for one of the app's files: the
 * manifest's FileProvider ("<package>.fileprovider") serves the folders of res/xml/file_paths.xml.
 */
object FileUriHelper {
    fun getUri(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
}
