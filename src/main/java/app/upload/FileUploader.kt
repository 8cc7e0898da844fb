/*
 * Sends local files to an upload service through UploadManager, offering callback entry points and
 * coroutine wrappers that suspend until a callback fires. Each upload path turns a String or File
 * into a File and builds a MultipartRequest, using a part variant chosen by file kind.
 * buildUploadRequest wraps that request in an UploadRequest with a signing endpoint and identity
 * headers read from AppConfig, and the result goes to UploadManager.upload with a listener. The
 * listener forwards non-null results and errors to the caller, and only the progress path reports
 * progress. The suspend wrappers turn the error callback into a RuntimeException holding uploadId,
 * code and reason.
 */
package app.upload

import android.net.Uri
import app.util.FileUtils
import app.upload.sdk.UploadListener
import app.upload.sdk.UploadManager
import app.upload.sdk.UploadRequest
import app.upload.sdk.UploadResult
import app.upload.sdk.MultipartRequest
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import app.AppConfig
import logging.ErrorLogger
import java.io.File

/**
 * The object holds no fields, so each call builds its own request and listener and calls do not
 * share state.
 */
object FileUploader {

// ─── PUBLIC CALLBACK API ───

/** Upload with auto MIME detection */
fun uploadFile(fileOrPath: Any, tag: String, prefix: String, key: String, retry: Int, onSuccess: (UploadResult) -> Unit, onError: (String?, Int, String?) -> Unit) {
    // Passes everything through unchanged; the MIME type is chosen from the extension inside
    // uploadFileWithMime.
    uploadFileWithMime(fileOrPath, tag, prefix, key, retry, onSuccess, onError)
}

/** Upload image; tag and prefix are only set when not empty */
fun uploadImage(fileOrPath: Any, tag: String, prefix: String, key: String, retry: Int, onSuccess: (UploadResult) -> Unit, onError: (String?, Int, String?) -> Unit) {
    // Delegates to uploadImageInternal, which sends the image as a chunked part.
    uploadImageInternal(fileOrPath, tag, prefix, key, retry, onSuccess, onError)
}

/** Upload PDF */
fun uploadPdf(fileOrPath: Any, tag: String, prefix: String, key: String, retry: Int, onSuccess: (UploadResult) -> Unit, onError: (String?, Int, String?) -> Unit) {
    uploadPdfInternal(fileOrPath, tag, prefix, key, retry, onSuccess, onError)
}

/** Upload with progress tracking */
fun uploadWithProgress(fileOrPath: Any, tag: String, prefix: String, key: String, retry: Int, onProgress: (Double) -> Unit, onError: (String) -> Unit, onSuccess: (UploadResult) -> Unit) {
    // Note the callback order here: progress, error, success, unlike the other entry points, which
    // take success before error.
    uploadWithProgressInternal(fileOrPath, tag, prefix, key, retry, onProgress, onError, onSuccess)
}

// ─── HELPERS ───

fun buildUploadRequest(task: MultipartRequest, retry: Int): UploadRequest {
    val deviceId = AppConfig.getValue("key_device_id", "")
    val clientVersion = AppConfig.getValue("key_version", "")
    val channel = AppConfig.getValue("key_channel", "")
    val appId = AppConfig.appName
    // AppConfig.isHostDebug selects which of the two signing endpoints the request is built
    // against.
    val baseUrl = if (AppConfig.isHostDebug) "https://base-d.appserver.example/oss/sign/once" else "https://base.appserver.example/oss/sign/once"
    // The package header joins app name, channel and version, so app name A, channel c and version
    // 1.0 give A_android:c:1.0; the client header joins device id and app name, so device d gives
    // d_A_android.
    return UploadRequest.UploadRequestBuilder(Uri.parse(baseUrl), task, retry)
        .addHeader("qz-token", AppConfig.token)
        .addHeader("qz-package", "${appId}_android:$channel:$clientVersion")
        .addHeader("qz-client", "${deviceId}_${appId}_android")
        .addHeader("qz-lang", AppConfig.getValue("key_language", ""))
        .addHeader("qz-tz", AppConfig.getValue("key_time_zone", ""))
        .build()
}

// ─── SUSPEND WRAPPER FUNCTIONS (for Kotlin coroutines) ───

/**
 * Upload a single file from a [File] object or file path string.
 */
public suspend fun uploadFileSuspend(fileOrPath: Any, tag: String, prefix: String, key: String, retry: Int): UploadResult =
    suspendCancellableCoroutine { cont ->
        uploadFile(fileOrPath, tag, prefix, key, retry,
            onSuccess = { cont.resume(it) },
            onError = { uploadId, code, reason ->
                cont.resumeWithException(
                    RuntimeException("uploadId:$uploadId, code:$code, reason:$reason")
                )
            }
        )
    }

/**
 * Upload a single image from a [File] object or file path string.
 * Uses an empty tag and prefix and the default retry value.
 */
public suspend fun uploadImageWithDefaultsSuspend(
    fileOrPath: Any,
    key: String
): UploadResult = suspendCancellableCoroutine { cont ->
    uploadImageInternal(fileOrPath, "", "", key,
        onSuccess = { cont.resume(it) },
        onError = { uploadId, code, reason ->
            cont.resumeWithException(
                RuntimeException("uploadId:$uploadId, code:$code, reason:$reason")
            )
        }
    )
}

/**
 * Upload a single image from a [File] object or file path string.
 */
suspend fun uploadImageSuspend(fileOrPath: Any, tag: String, prefix: String, key: String, retry: Int): UploadResult =
    suspendCancellableCoroutine { cont ->
        uploadImage(fileOrPath, tag, prefix, key, retry,
            onSuccess = { cont.resume(it) },
            onError = { uploadId, code, reason ->
                cont.resumeWithException(
                    RuntimeException("uploadId:$uploadId, code:$code, reason:$reason")
                )
            }
        )
    }

/**
 * Upload a single PDF from a [File] object or file path string.
 */
suspend fun uploadPdfSuspend(fileOrPath: Any, tag: String, prefix: String, key: String, retry: Int): UploadResult =
    suspendCancellableCoroutine { cont ->
        uploadPdf(fileOrPath, tag, prefix, key, retry,
            onSuccess = { cont.resume(it) },
            onError = { uploadId, code, reason ->
                cont.resumeWithException(
                    RuntimeException("uploadId:$uploadId, code:$code, reason:$reason")
                )
            }
        )
    }

/**
 * Upload a file with progress tracking. Suspends until upload completes.
 * The [onProgress] callback receives progress divided by max.
 */
suspend fun uploadWithProgressSuspend(
    fileOrPath: Any, tag: String, prefix: String, key: String, retry: Int,
    onProgress: (Double) -> Unit,
    onError: (String) -> Unit
): UploadResult = suspendCancellableCoroutine { cont ->
    uploadWithProgress(fileOrPath, tag, prefix, key, retry, onProgress, { onError(it); cont.resumeWithException(RuntimeException(it)) }, { cont.resume(it) })
}

fun uploadFileWithMime(fileOrPath: Any, tag: String, prefix: String, key: String, retry: Int, onSuccess: (UploadResult) -> Unit, onError: (String?, Int, String?) -> Unit) {
    // A String is treated as a path; any other type must be a File, or the cast throws
    // ClassCastException.
    val file = if (fileOrPath is String) File(fileOrPath) else fileOrPath as File
    ErrorLogger.debug("testccc   file:${file.path}")

    // Determine MIME type based on extension
    val ext = file.path.substringAfterLast(".")
    // Only a lowercase json extension gets its own type, so data.json maps to application/json
    // while DATA.JSON or photo.png map to application/octet-stream; a path without a dot makes
    // substringAfterLast return the whole path, which also falls to octet-stream.
    val mimeType = if (ext == "json") {
        "application/json"
    } else {
        "application/octet-stream"
    }

    ErrorLogger.debug("testccc   mimeType:${mimeType}")
    // In this path tag goes to setKey and prefix to setValue inside the builder chain, whether or
    // not they are empty, and key is passed alongside the file to addFile.
    val task = MultipartRequest.MultipartRequestBuilder().addFile(file, key)
        .setKey(tag)
        .setValue(prefix)
        .setFileName(file.name)
        .setMimeType(mimeType)
        .build()

    ErrorLogger.log("上传文件SDK ======== 开始上传")
    // Start and progress events are ignored; only success and error reach the caller.
    UploadManager.upload(buildUploadRequest(task, retry), object : UploadListener {
        override fun onSuccess(uploadId: String?, result: UploadResult?) {
            result?.let { onSuccess.invoke(it) }
        }
        override fun onProgress(uploadId: String?, progress: Int, max: Int) {}
        override fun onError(uploadId: String?, errorCode: Int, reason: String?) {
            // The error is logged before the caller's callback runs, so the log entry appears even
            // if that callback throws.
            ErrorLogger.log("上传文件SDK ======== Error :$errorCode $reason")
            onError.invoke(uploadId, errorCode, reason)
        }
        override fun onStart(uploadId: String?) {}
    })
}

/**
 * This is the only upload function with a retry default, 1, which lets
 * uploadImageWithDefaultsSuspend omit the argument.
 */
fun uploadImageInternal(fileOrPath: Any, tag: String, prefix: String, key: String, retry: Int = 1, onSuccess: (UploadResult) -> Unit, onError: (String?, Int, String?) -> Unit) {
    val file = if (fileOrPath is String) File(fileOrPath) else fileOrPath as File
    // The image is added as a chunked part with both numeric arguments 0, and its MIME type comes
    // from FileUtils instead of a fixed value.
    val task = MultipartRequest.MultipartRequestBuilder().addChunkedFile(file, key, 0, 0)
        .setFileName(file.name)
        .setMimeType(FileUtils.getMimeType(file.path))
        .build()
    // These setters act on the already built request instead of the builder chain used by the
    // other paths.
    if (tag.isNotEmpty()) task.setKey(tag)
    if (prefix.isNotEmpty()) task.setValue(prefix)
    // Unlike the file and PDF paths, this one writes no log entry at start or on error.
    UploadManager.upload(buildUploadRequest(task, retry), object : UploadListener {
        override fun onSuccess(uploadId: String?, result: UploadResult?) { result?.let { onSuccess.invoke(it) } }
        override fun onProgress(uploadId: String?, progress: Int, max: Int) {}
        override fun onError(uploadId: String?, errorCode: Int, reason: String?) { onError.invoke(uploadId, errorCode, reason) }
        override fun onStart(uploadId: String?) {}
    })
}

fun uploadPdfInternal(fileOrPath: Any, tag: String, prefix: String, key: String, retry: Int, onSuccess: (UploadResult) -> Unit, onError: (String?, Int, String?) -> Unit) {
    val file = if (fileOrPath is String) File(fileOrPath) else fileOrPath as File
    // The MIME type is fixed to application/pdf whatever the file's extension, and tag and prefix
    // are set even when empty.
    val task = MultipartRequest.MultipartRequestBuilder().addPdfFile(file, key)
        .setKey(tag)
        .setValue(prefix)
        .setFileName(file.name)
        .setMimeType("application/pdf")
        .build()
    ErrorLogger.log("上传文件SDK ======== 开始上传")
    UploadManager.upload(buildUploadRequest(task, retry), object : UploadListener {
        override fun onSuccess(uploadId: String?, result: UploadResult?) {
            result?.let { onSuccess.invoke(it) }
        }
        override fun onProgress(uploadId: String?, progress: Int, max: Int) {}
        override fun onError(uploadId: String?, errorCode: Int, reason: String?) {
            ErrorLogger.log("上传文件SDK ======== Error :$errorCode $reason")
            onError.invoke(uploadId, errorCode, reason)
        }
        override fun onStart(uploadId: String?) {}
    })
}

/**
 * Its error callback carries only a String, unlike the three-argument error callback of the other
 * paths.
 */
fun uploadWithProgressInternal(fileOrPath: Any, tag: String, prefix: String, key: String, retry: Int, onProgress: (Double) -> Unit, onError: (String) -> Unit, onSuccess: (UploadResult) -> Unit) {
    val file = if (fileOrPath is String) File(fileOrPath) else fileOrPath as File
    // addFileWithProgress is the part variant used only by this path; the MIME type comes from
    // FileUtils as in the image path.
    val task = MultipartRequest.MultipartRequestBuilder().addFileWithProgress(file, key)
        .setKey(tag)
        .setValue(prefix)
        .setFileName(file.name)
        .setMimeType(FileUtils.getMimeType(file.path))
        .build()
    ErrorLogger.log("上传文件SDK ======== 开始上传")
    UploadManager.upload(buildUploadRequest(task, retry), object : UploadListener {
        override fun onSuccess(uploadId: String?, result: UploadResult?) { result?.let { onSuccess.invoke(it) } }
        // Progress is reported as a fraction: 512 of 2048 gives 0.25; both values become Double
        // first so the division is not truncated to 0.
        override fun onProgress(uploadId: String?, progress: Int, max: Int) { onProgress(progress.toDouble() / max.toDouble()) }
        // Only the reason reaches the caller, with null turned into an empty string; uploadId and
        // errorCode are dropped.
        override fun onError(uploadId: String?, errorCode: Int, reason: String?) { onError.invoke(reason ?: "") }
        override fun onStart(uploadId: String?) {}
    })
}
}
