/*
 * Turns an Android Uri into a filesystem path string, or null when none can be found.
 * getPathFromUri picks a route by the Uri's shape: media and downloads document Uris are rewritten
 * to a MediaStore or downloads content Uri, other content Uris are queried as they are, and file
 * Uris give their own path. Every query goes through queryDataColumn, which reads the first row's
 * DATA column. The private constructor leaves the companion's instance as the only one.
 */
package app.image

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore

class UriPathResolver private constructor() {
    companion object {
        val instance = UriPathResolver()
    }

    private fun queryDataColumn(
        context: Context, uri: Uri, selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        var cursor: Cursor? = null
        val column = MediaStore.Images.Media.DATA
        val projection = arrayOf(column)
        try {
            // Only the first row is read; an empty result or a provider without the DATA column
            // yields null, since getColumnIndexOrThrow's exception is caught below.
            cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex: Int = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(columnIndex)
            }
        } catch (e: Exception) {
            // a failed query leaves the path null
        } finally {
            // The finally block closes the cursor even when the early return or an exception
            // leaves the try.
            cursor?.close()
        }
        return null
    }

    fun getPathFromUri(context: Context, uri: Uri): String? {
        var path: String? = null
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId: String = DocumentsContract.getDocumentId(uri)

            if (isMediaDocument(uri)) {
                // A media document id reads type:id, so "image:42" gives 42 as the _ID looked up
                // in the images table.
                val split = docId.split(":").toTypedArray()

                val contentUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                val selection = MediaStore.Images.Media._ID + "=?"
                val selectionArgs = arrayOf(split[1])

                path = queryDataColumn(context, contentUri, selection, selectionArgs)
            } else if (isDownloadsDocument(uri)) {
                // Newer versions give the file's own path ("raw:/storage/...") or a prefixed id
                // ("msf:12") instead of a number: the path is the answer, and such an id finds none.
                if (docId.startsWith("raw:")) return docId.removePrefix("raw:")
                val contentUri =
                    ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), docId.toLongOrNull() ?: return null)
                path = queryDataColumn(context, contentUri, null, null)
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            path = queryDataColumn(context, uri, null, null)
        } else if ("file" == uri.scheme) {
            path = uri.path
        }

        return path
    }

    private fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }
}
