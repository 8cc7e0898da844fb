/*
 * Copies a local file into a document the user creates in the system picker, and sends a file to
 * another app through a chooser. saveToDocument stores the suspended caller and the source path in
 * this object's fields, then starts the picker with request code 301. The host activity must
 * forward its result to onActivityResult, which reads those fields, copies the file and resumes
 * the caller with true or false. The fields hold one save at a time, so a second save started
 * before the first result replaces the first one's callback and path. shareFile does not touch
 * this state.
 */
package app.storage

import android.app.Activity
import android.content.Intent
import android.webkit.MimeTypeMap
import app.provider.UriHelper
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.ErrorLogger
import java.io.File
import java.io.FileInputStream
import java.io.IOException

object FileTransferHelper {

    /**
     * Caller suspended in saveToDocument; onActivityResult resumes it with the outcome.
     */
    private var pendingCallback: CancellableContinuation<Boolean>? = null
    /**
     * Source path of the pending save, reset after every handled result.
     */
    private var pendingPath = ""

    fun setPendingCallback(continuation: CancellableContinuation<Boolean>?) {
        pendingCallback = continuation
    }

    fun setPendingPath(path: String) {
        pendingPath = path
    }

    /**
     * Only request code 301 is handled here. A cancelled picker, a missing or empty source file,
     * a document that gives no output stream, or an IOException resumes with false. The pending
     * path is cleared on every exit.
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with other request codes belong to other callers, so the pending state is left
        // as it is.
        if (requestCode != 301) {
            return
        }
        try {
            if (resultCode != Activity.RESULT_OK) {
                pendingCallback?.resumeWith(Result.success(false))
                return
            }
            val file = File(pendingPath)
            if (!file.exists() || file.length() == 0L) {
                pendingCallback?.resumeWith(Result.success(false))
                return
            }
            // Both streams are closed by use even if the copy fails. The output stream closes
            // first because its block ends inside this one.
            FileInputStream(file).use { input ->
                val contentResolver = activity.contentResolver
                // data?.data is the URI of the document the picker created.
                val output = contentResolver.openOutputStream(data?.data!!)
                    ?: throw IOException("no output stream")
                output.use {
                    input.copyTo(it)
                }
            }
            // This runs only after both streams have closed, so the document is fully written when
            // the caller sees true.
            pendingCallback?.resumeWith(Result.success(true))
        } catch (e: IOException) {
            ErrorLogger.error(e)
            pendingCallback?.resumeWith(Result.success(false))
        } finally {
            pendingPath = ""
        }
    }

    /**
     * The continuation and path must be stored before the picker starts, because onActivityResult
     * reads them when the result arrives.
     */
    suspend fun saveToDocument(activity: Activity, path: String): Boolean = suspendCancellableCoroutine { continuation ->
        setPendingCallback(continuation)
        setPendingPath(path)
        // The text after the last slash becomes the suggested title, so "/cache/out/report.pdf"
        // gives "report.pdf". A path without a slash is used whole.
        val fileName = path.split("/").last()
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
            .setType("*/*")
            .putExtra(Intent.EXTRA_TITLE, fileName)
        activity.startActivityForResult(intent, 301)
    }

    fun shareFile(activity: Activity, filePath: String) {
        val file = File(filePath)
        ErrorLogger.debug("testccc   file:" + file.path)
        // For "a/b.docx" the extension is "docx". If MimeTypeMap has no type for it, the fallback
        // is "application/x-docx".
        val extension = filePath.substringAfterLast(".")
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            ?: "application/x-$extension"
        ErrorLogger.debug("testccc   mimeType:$mimeType")
        val intent = Intent()
        intent.setAction(Intent.ACTION_SEND)
        // The file goes out as a URI from UriHelper rather than as a path, and the receiving app
        // reads it through that URI.
        intent.putExtra(
            Intent.EXTRA_STREAM,
            UriHelper.getFileUri(activity, file)
        )
        intent.setType(mimeType)
        activity.startActivity(Intent.createChooser(intent, "选择应用发送"))
    }
}
