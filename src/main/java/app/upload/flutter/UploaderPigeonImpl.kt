/*
 * Serves the Dart side's uploader host API on Android. Each call looks up the Flutter activity,
 * starts a coroutine in its lifecycle scope and runs one of the suspend upload helpers. It then
 * hands back either the url alone or the url and key through the pigeon callback. Byte-array
 * inputs are first written to a temporary file in the cache folder, so the path-based helpers can
 * send them. Video uploads also push progress and failure messages to Dart through a Flutter API
 * built on the stored messenger. If no activity is attached, a call returns at once and its
 * callback is never answered.
 */
package app.upload.flutter

import androidx.lifecycle.lifecycleScope
import app.upload.flutter.pigeon.UploaderApi
import app.util.FileUtils
import app.util.launchSafe
import io.flutter.plugin.common.BinaryMessenger
import plugin.base.ActivityAwarePlugin
import timber.log.Timber

/**
 * The messenger is kept only to build UploaderFlutterApi instances for Dart-bound video events.
 * The activity used by every method is looked up anew on each call through getFlutterActivity.
 */
class UploaderPigeonImpl(private val binaryMessenger: BinaryMessenger) : ActivityAwarePlugin() , UploaderApi.UploaderHostApi {

    /**
     * Path-based upload that answers with the url only. uuid goes out as the upload token, group
     * as the filename and biz as the type.
     */
    override fun uploadFile(path: String, uuid: String, group: String, biz: String, chunkSizeBytes: Long, callback:UploaderApi.Result<String>?) {
        // Without an activity there is no scope to run in, so the call ends here and Dart gets
        // neither success nor error.
        val context = getFlutterActivity() ?: return
        val scope = context.lifecycleScope ?: return

        // Anything thrown inside the block is routed to Dart through callback.error instead of
        // success.
        scope.launchSafe(onError = { error -> callback?.error(error) }) {
            Timber.d("上传文件SDK ======== $path")
            // chunkSizeBytes is narrowed to Int, which keeps only the low 32 bits: 1048576 passes
            // through unchanged, while 2147483648 becomes -2147483648.
            val result = uploadFileSuspend(
                filePath = path,
                uploadToken = uuid,
                filename = group,
                type = biz,
                chunkSize = chunkSizeBytes.toInt(),
            )
            Timber.d("上传文件SDK ======== 上传成功")
            callback?.success(result.url)
        }
    }

    /**
     * Despite its name, this runs the PDF helper and answers with the url string, the same shape
     * as uploadFile.
     */
    override fun uploadFileAsync(path: String, uuid: String, group: String, biz: String, chunkSizeBytes: Long, callback: UploaderApi.Result<String>?) {
        uploadPdfInternal(path, uuid, group, biz, chunkSizeBytes, callback)
    }
    /**
     * Sends a path with only a type, with no token, filename or chunk size, and answers with both
     * url and key.
     */
    override fun uploadImageAndroid(
        path: String,
        biz: String,
        callback: UploaderApi.Result<UploaderApi.UploadOutput>?
    ) {

        val context = getFlutterActivity() ?: return
        val scope = context.lifecycleScope ?: return

        scope.launchSafe(onError = { error -> callback?.error(error) }) {
            // The helper's result supplies the url and key copied into UploadOutput below.
            val result = uploadFileByTypeSuspend(
                filePath = path,
                type = biz
            )

            val outputResult = UploaderApi.UploadOutput().apply {
                setUrl(result.url)
                setKey(result.key)
            }
            callback?.success(outputResult)
        }
    }

    override fun uploadImageBytes(
         data: ByteArray,
         uuid: String,
         group: String,
         biz: String,
         chunkSizeBytes: Long,
         callback: UploaderApi.Result<UploaderApi.UploadOutput>?
    ) {
        uploadImageDataInternal(data, uuid, group, biz, chunkSizeBytes, callback)
    }
    override fun uploadImageByUuid(path: String, uuid: String, group: String, biz: String, chunkSizeBytes: Long, callback: UploaderApi.Result<UploaderApi.UploadOutput>?) {
        uploadImageByUuidInternal(path, uuid, group, biz, chunkSizeBytes, callback)
    }

    override fun uploadVideo(
        path: String,
        uuid: String,
        group: String,
        biz: String,
        chunkSizeBytes: Long,
        callback: UploaderApi.Result<UploaderApi.UploadOutput>?
    ) {
        uploadVideoInternal(path, uuid, group, biz, chunkSizeBytes, callback)
    }

    /**
     * The bytes go up as a file of the cache folder, as uploadImageAndroid sends a path.
     */
    override fun uploadRawData(raw: ByteArray, biz: String, callback: UploaderApi.Result<UploaderApi.UploadOutput>?) {
        val context = getFlutterActivity() ?: return
        context.lifecycleScope.launchSafe(onError = { error -> callback?.error(error) }) {
            // The cache folder handed in is null whenever getContext() returns null. The lambda's
            // argument is the temporary file's path, used here as filePath.
            val result = FileUtils.withTempFile(getContext()?.cacheDir, raw) {
                uploadFileByTypeSuspend(filePath = it, type = biz)
            }
            // result is whatever the lambda returned, so url and key come straight from
            // uploadFileByTypeSuspend.
            callback?.success(UploaderApi.UploadOutput().apply {
                setUrl(result.url)
                setKey(result.key)
            })
        }
    }

    // 获取二进制消息传递器
    fun getBinaryMessenger(): BinaryMessenger {
        return binaryMessenger
    }


    /**
     * Uses the same argument mapping as uploadFile, but also streams events to Dart and answers
     * with url and key.
     */
    private fun uploadVideoInternal(
        path: String,
        uuid: String,
        group: String,
        biz: String,
        chunkSizeBytes: Long,
        callback: UploaderApi.Result<UploaderApi.UploadOutput>?
    ) {
        val context = getFlutterActivity() ?: return
        val scope = context.lifecycleScope ?: return

        // A failure goes to Dart both as the onFailure message and as callback's error.
        scope.launchSafe(onError = { error -> callback?.error(error) }) {
            Timber.d("上传视频SDK ======== $path")
            // Each progress tick builds a new UploaderFlutterApi and passes uuid alongside the
            // value, so every tick names its upload. The empty reply lambdas drop whatever Dart
            // answers.
            val result = uploadFileWithProgressSuspend(
                filePath = path,
                uploadToken = uuid,
                filename = group,
                type = biz,
                chunkSize = chunkSizeBytes.toInt(),
                progress = {progress ->
                    Timber.d("上传视频SDK ======== 更新进度 $progress")
                    UploaderApi.UploaderFlutterApi(getBinaryMessenger()).onProgress(progress,uuid){}
                },
                failure = {message ->
                    Timber.d("上传视频SDK ======== 上传视频失败 $message")
                    UploaderApi.UploaderFlutterApi(getBinaryMessenger()).onFailure(message){}
                }
            )
            Timber.d("上传视频SDK ======== 上传视频成功")
            val outputResult = UploaderApi.UploadOutput().apply {
                setUrl(result.url)
                setKey(result.key)
            }
            callback?.success(outputResult)
        }
    }

    /**
     * Unlike uploadVideoInternal, this sends no progress or failure events, so only the callback
     * hears the outcome.
     */
    private fun uploadImageByUuidInternal(
        path: String,
        uuid: String,
        group: String,
        biz: String,
        chunkSizeBytes: Long,
        callback: UploaderApi.Result<UploaderApi.UploadOutput>?
    ) {
        val context = getFlutterActivity() ?: return
        val scope = context.lifecycleScope ?: return

        scope.launchSafe(onError = { error -> callback?.error(error) }) {
            // Token, filename, type and chunk size are mapped as in uploadFile, with the same
            // 32-bit narrowing of the chunk size.
            val result  = uploadFileSimpleSuspend(
                filePath = path,
                uploadToken = uuid,
                filename = group,
                type = biz,
                chunkSize = chunkSizeBytes.toInt()
            )
            val outputResult = UploaderApi.UploadOutput().apply {
                setUrl(result.url)
                setKey(result.key)
            }
            callback?.success(outputResult)
        }
    }

    /**
     * Serves uploadFileAsync, using the same argument mapping as uploadFile and answering with the
     * url only.
     */
    private fun uploadPdfInternal(path: String, uuid: String, group: String, biz: String, chunkSizeBytes: Long, callback: UploaderApi.Result<String>?) {
        val context = getFlutterActivity() ?: return
        val scope = context.lifecycleScope ?: return

        scope.launchSafe(onError = { error -> callback?.error(error) }) {
            Timber.d("上传PDFSDK ======== $path")
            val result = uploadPdfSuspend(
                filePath = path,
                uploadToken = uuid,
                filename = group,
                type = biz,
                chunkSize = chunkSizeBytes.toInt(),
            )
            Timber.d("上传PDFSDK ======== 上传成功")
            callback?.success(result.url)
        }
    }

    /**
     * The bytes go up as a file of the cache folder, as uploadImageByUuid sends a path.
     */
    private fun uploadImageDataInternal(
        data: ByteArray,
        uuid: String,
        group: String,
        biz: String,
        chunkSizeBytes: Long,
        callback: UploaderApi.Result<UploaderApi.UploadOutput>?
    ) {
        val context = getFlutterActivity() ?: return
        context.lifecycleScope.launchSafe(onError = { error -> callback?.error(error) }) {
            // result is the value the upload lambda returns, so url and key come from
            // uploadFileSimpleSuspend just as in uploadImageByUuidInternal.
            val result = FileUtils.withTempFile(getContext()?.cacheDir, data) {
                uploadFileSimpleSuspend(filePath = it, uploadToken = uuid, filename = group, type = biz, chunkSize = chunkSizeBytes.toInt())
            }
            // The output is built inline here, rather than in a named local, but it carries the
            // same two fields as the other UploadOutput replies.
            callback?.success(UploaderApi.UploadOutput().apply {
                setUrl(result.url)
                setKey(result.key)
            })
        }
    }
}
