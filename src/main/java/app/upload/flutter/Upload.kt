/*
 * Turns a file path or File into an upload through the UploadManager SDK, in three layers. The
 * Async functions forward their arguments unchanged to the implementation functions. The suspend
 * functions turn a success or error callback into one resumption of a cancellable coroutine. Each
 * implementation function builds a MultipartRequest, wraps it with buildRequest, which adds the
 * endpoint and headers read from AppConfig, and registers a listener. No state is kept between
 * calls.
 */
package app.upload.flutter

import android.net.Uri
import app.AppConfig
import app.upload.sdk.MultipartRequest
import app.upload.sdk.UploadListener
import app.upload.sdk.UploadManager
import app.upload.sdk.UploadRequest
import app.upload.sdk.UploadResult
import app.util.FileUtils
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

// ---callback style api-------------
fun uploadFileAsync(
    filePath: Any, uploadToken: String, filename: String, type: String, chunkSize: Int,
    callback: (UploadResult) -> Unit, error: (String, Int, String) -> Unit
) {
    // Pass-through to uploadFile with the same arguments in the same order.
    uploadFile(
        filePath,
        uploadToken,
        filename,
        type,
        chunkSize,
        callback,
        error,
    )
}

fun uploadFileSimpleAsync(
    filePath: Any, uploadToken: String, filename: String, type: String, chunkSize: Int,
    callback: (UploadResult) -> Unit, error: (String, Int, String) -> Unit
) {
    // Pass-through to uploadFileSimple, so the chunked upload path is used.
    uploadFileSimple(
        filePath,
        uploadToken,
        filename,
        type,
        chunkSize,
        callback,
        error,
    )
}

fun uploadPdfAsync(
    filePath: Any, uploadToken: String, filename: String, type: String, chunkSize: Int,
    callback: (UploadResult) -> Unit, error: (String, Int, String) -> Unit
) {
    // Pass-through to uploadPdf, so the MIME type sent is application/pdf whatever the file's
    // extension.
    uploadPdf(
        filePath,
        uploadToken,
        filename,
        type,
        chunkSize,
        callback,
        error,
    )
}

fun uploadFileWithProgressAsync(
    filePath: Any,
    uploadToken: String,
    filename: String,
    type: String,
    chunkSize: Int,
    progress: (Double) -> Unit,
    failure: (String) -> Unit,
    callback: (UploadResult) -> Unit
) {
    // Pass-through to uploadFileWithProgress; the failure callback receives only the reason text,
    // not the upload id or code.
    uploadFileWithProgress(
        filePath,
        uploadToken,
        filename,
        type,
        chunkSize,
        progress,
        failure,
        callback,
    )
}

// ---coroutines style api------------
suspend fun uploadFileSuspend(
    filePath: Any,
    uploadToken: String,
    filename: String,
    type: String,
    chunkSize: Int
) = suspendCancellableCoroutine { continuation ->
    uploadFileAsync(
        filePath, uploadToken, filename, type,
        chunkSize, { uploadResult: UploadResult ->
            continuation.resume(uploadResult)
        }, { uploadId, code, reason ->
            continuation.resumeWithException(RuntimeException("uploadId:$uploadId, code:$code, reason:$reason"))
        })
}

/**
 * Resumes with the UploadResult on success, or resumes with a RuntimeException whose message joins
 * the upload id, code and reason, for example "uploadId:a1, code:500, reason:timeout".
 */
suspend fun uploadPdfSuspend(
    filePath: Any,
    uploadToken: String,
    filename: String,
    type: String,
    chunkSize: Int
) = suspendCancellableCoroutine { continuation ->
    uploadPdfAsync(
        filePath, uploadToken, filename, type,
        chunkSize, { uploadResult: UploadResult ->
            continuation.resume(uploadResult)
        }, { uploadId, code, reason ->
            continuation.resumeWithException(RuntimeException("uploadId:$uploadId, code:$code, reason:$reason"))
        })
}

/**
 * A failure goes to the failure lambda, then resumes the caller with an exception.
 */
suspend fun uploadFileWithProgressSuspend(
    filePath: Any,
    uploadToken: String,
    filename: String,
    type: String,
    chunkSize: Int,
    progress: (Double) -> Unit,
    failure:( String) -> Unit
) = suspendCancellableCoroutine { continuation ->
    uploadFileWithProgressAsync(
        filePath, uploadToken, filename, type,
        chunkSize, progress, { failure(it); continuation.resumeWithException(RuntimeException(it)) },
        { uploadResult: UploadResult ->
            continuation.resume(uploadResult)
        })
}

/**
 * Same resume pattern as the other suspend wrappers, but on the chunked path; the token and
 * filename are set on the request only when non-empty.
 */
suspend fun uploadFileSimpleSuspend(
    filePath: Any,
    uploadToken: String,
    filename: String,
    type: String,
    chunkSize: Int
) = suspendCancellableCoroutine { continuation ->
    uploadFileSimpleAsync(
        filePath,
        uploadToken,
        filename,
        type,
        chunkSize,
        { uploadResult: UploadResult ->
            continuation.resume(uploadResult)
        },
        { uploadId, code, reason ->
            continuation.resumeWithException(RuntimeException("uploadId:$uploadId, code:$code, reason:$reason"))
        })
}

// 不带 key/value, 使用默认 chunkSize 的分片上传
suspend fun uploadFileByTypeSuspend(
    filePath: Any,
    type: String
) = suspendCancellableCoroutine { continuation ->
    uploadFileSimple(
        filePath,
        "",
        "",
        type,
        callback = { uploadResult: UploadResult ->
            continuation.resume(uploadResult)
        },
        error = { uploadId, code, reason ->
            continuation.resumeWithException(RuntimeException("uploadId:$uploadId, code:$code, reason:$reason"))
        })
}


// ---upload impl 自定义底层上传逻辑------------
fun buildRequest(
    multipartRequest: MultipartRequest,
    chunkSize: Int
): UploadRequest {
    // Missing AppConfig values fall back to "". With appName "demo", channel "gp" and version
    // "1.2", qz-package becomes "demo_android:gp:1.2" and qz-client becomes
    // "<deviceId>_demo_android".
    val deviceId = AppConfig.getValue("key_device_id", "")
    val version = AppConfig.getValue("key_version", "")
    val channel = AppConfig.getValue("key_channel", "")
    val appName = AppConfig.appName
    // The debug-host flag alone chooses which signing endpoint receives the request.
    val baseUrl = if (AppConfig.isHostDebug) {
        "https://base-d.upload.example/oss/sign/once"
    } else {
        "https://base.upload.example/oss/sign/once"
    }
    val uri = Uri.parse(baseUrl)
    // Every header value is read from AppConfig at call time, so a changed token or language
    // applies to the next request built.
    val uploadRequest =
        UploadRequest.UploadRequestBuilder(uri, multipartRequest, chunkSize).addHeader(
            "qz-token",
            AppConfig.token
        )
            .addHeader("qz-package", "${appName}_android:${channel}:${version}")
            .addHeader(
                "qz-client",
                "${deviceId}_${appName}_android"
            ).addHeader("qz-lang", AppConfig.getValue("key_language", ""))
            .addHeader("qz-tz", AppConfig.getValue("key_time_zone", ""))
            .build()
    return uploadRequest
}

// upload fun for one-shot, single task (non chunk mode)
fun uploadFile(
    filePath: Any, uploadToken: String, filename: String, type: String, chunkSize: Int,
    callback: (UploadResult) -> Unit, error: (String, Int, String) -> Unit
) {
    // A String is taken as a path and anything else is cast to File, so any other type throws
    // ClassCastException before the upload starts.
    val file: File = if (filePath is String) {
        File(filePath)
    } else {
        filePath as File
    }

    // The key and value are always set from the token and filename, even when empty.
    // uploadFileSimple instead skips empty ones.
    val multipartRequest: MultipartRequest =
        MultipartRequest.MultipartRequestBuilder().addFile(file, type)
            .setKey(uploadToken).setValue(filename).setFileName(file.name)
            .setMimeType(FileUtils.getMimeType(file.path)).build()
    Timber.d("上传文件SDK ======== 开始上传")
    val uploadRequest = buildRequest(multipartRequest, chunkSize)

    // Results come back only through this listener, on whatever thread the SDK calls it from.
    UploadManager.upload(uploadRequest, object : UploadListener {
        override fun onStart(uploadId: String) {}
        override fun onSuccess(uploadId: String, uploadResult: UploadResult?) {
            // A null result is dropped, so neither the callback nor the error lambda runs.
            if (uploadResult != null) {
                callback(uploadResult)
            }
        }

        // The error is logged, then the id, code and reason are forwarded unchanged.
        override fun onError(uploadId: String, code: Int, reason: String) {
            Timber.d("上传文件SDK ======== Error :$code $reason")
            error(uploadId, code, reason)
        }

        // Progress is ignored here. Use uploadFileWithProgress to observe it.
        override fun onProgress(uploadId: String, current: Int, total: Int) {
        }
    })
}

// upload fun for chunked mode, single task
fun uploadFileSimple(
    filePath: Any, uploadToken: String, filename: String, type: String, chunkSize: Int = 1,
    callback: (UploadResult) -> Unit, error: (String, Int, String) -> Unit
) {
    // Same String-or-File rule as uploadFile, with the same ClassCastException for other types.
    val file: File = if (filePath is String) {
        File(filePath)
    } else {
        filePath as File
    }

    // The file is added as a chunked part, which selects the SDK's chunked mode.
    val multipartRequestBuilder = MultipartRequest.MultipartRequestBuilder().addChunkedFile(file, type, 0, 0)
    multipartRequestBuilder.setFileName(file.name)
    val mimeType = FileUtils.getMimeType(file.path)
    multipartRequestBuilder.setMimeType(mimeType)
    val multipartRequest = multipartRequestBuilder.build()
    // Key and value are applied after build() and only when non-empty, so uploadFileByTypeSuspend,
    // which passes "", leaves both unset.
    if (uploadToken.isNotEmpty()) {
        multipartRequest.setKey(uploadToken)
    }
    if (filename.isNotEmpty()) {
        multipartRequest.setValue(filename)
    }

    // chunkSize defaults to 1 when omitted, as it is in uploadFileByTypeSuspend.
    val uploadRequest = buildRequest(multipartRequest, chunkSize)

    UploadManager.upload(uploadRequest, object : UploadListener {
        override fun onStart(uploadId: String) {}
        override fun onSuccess(uploadId: String, uploadResult: UploadResult?) {
            if (uploadResult != null) {
                callback(uploadResult)
            }
        }

        // Errors are forwarded without logging, unlike the other paths.
        override fun onError(uploadId: String, code: Int, reason: String) {
            error(uploadId, code, reason)
        }

        override fun onProgress(uploadId: String, current: Int, total: Int) {
        }
    })
}

// pdf 上传, mime type 固定为 application/pdf
fun uploadPdf(
    filePath: Any, uploadToken: String, filename: String, type: String, chunkSize: Int,
    callback: (UploadResult) -> Unit, error: (String, Int, String) -> Unit
) {
    // Same String-or-File rule as uploadFile.
    val file: File = if (filePath is String) {
        File(filePath)
    } else {
        filePath as File
    }

    // The part is added through addPdfFile, and the MIME type is fixed rather than taken from
    // FileUtils.
    val multipartRequest: MultipartRequest =
        MultipartRequest.MultipartRequestBuilder().addPdfFile(file, type)
            .setKey(uploadToken).setValue(filename).setFileName(file.name)
            .setMimeType("application/pdf").build()
    Timber.d("上传文件SDK ======== 开始上传")
    val uploadRequest = buildRequest(multipartRequest,chunkSize)

    // The listener behaves like uploadFile's: null results are dropped, errors are logged and
    // forwarded, and progress is ignored.
    UploadManager.upload(uploadRequest, object : UploadListener {
        override fun onStart(uploadId: String) {}
        override fun onSuccess(uploadId: String, uploadResult: UploadResult?) {
            if (uploadResult != null) {
                callback(uploadResult)
            }
        }

        override fun onError(uploadId: String, code: Int, reason: String) {
            Timber.d("上传文件SDK ======== Error :$code $reason")
            error(uploadId, code, reason)
        }

        override fun onProgress(uploadId: String, current: Int, total: Int) {
        }
    })
}

// upload fun for one-shot, single task (non chunk mode) with progress callback
fun uploadFileWithProgress(
    filePath: Any, uploadToken: String, filename: String, type: String, chunkSize: Int,
    progress: (Double) -> Unit,failure: (String) -> Unit, callback: (UploadResult) -> Unit
) {
    // Same String-or-File rule as uploadFile.
    val file: File = if (filePath is String) {
        File(filePath)
    } else {
        filePath as File
    }

    // addFileWithProgress registers the part so the SDK reports progress to onProgress below.
    val multipartRequest: MultipartRequest =
        MultipartRequest.MultipartRequestBuilder().addFileWithProgress(file, type)
            .setKey(uploadToken).setValue(filename).setFileName(file.name)
            .setMimeType(FileUtils.getMimeType(file.path)).build()
    Timber.d("上传文件SDK ======== 开始上传")
    val uploadRequest = buildRequest(multipartRequest,chunkSize)
    UploadManager.upload(uploadRequest, object : UploadListener {
        override fun onStart(uploadId: String) {

        }

        // The fraction is computed as a Double, so 512 of 2048 gives 0.25. A total of 0 gives NaN
        // or Infinity instead of throwing.
        override fun onProgress(uploadId: String, current: Int, total: Int) {
            progress(current / total.toDouble())
        }

        override fun onSuccess(uploadId: String, uploadResult: UploadResult?) {
            if (uploadResult != null) {
                callback(uploadResult)
            }
        }

        // A null reason becomes "", and the upload id and code are not passed on. The suspend
        // wrapper's exception therefore carries only this text.
        override fun onError(uploadId: String, code: Int, reason: String?) {
           failure(reason?:"")
        }

    })
}
