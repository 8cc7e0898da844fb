package app.upload.flutter

import androidx.lifecycle.lifecycleScope
import app.upload.flutter.pigeon.UploaderApi
import app.util.FileUtils
import app.util.launchSafe
import io.flutter.plugin.common.BinaryMessenger
import plugin.base.ActivityAwarePlugin
import timber.log.Timber

class UploaderPigeonImpl(private val binaryMessenger: BinaryMessenger) : ActivityAwarePlugin() , UploaderApi.UploaderHostApi {

    override fun uploadFile(p0: String, p1: String, p2: String, p3: String, p4: Long, callback:UploaderApi.Result<String>?) {
        // With no attached activity or lifecycle scope, this returns without calling the callback,
        // so the Dart side never gets a result or an error.
        val context = getFlutterActivity() ?: return
        val scope = context.lifecycleScope ?: return

        // The coroutine is tied to the activity lifecycle; if the activity is destroyed
        // mid-upload, the work is cancelled and the callback may never fire.
        scope.launchSafe(onError = { error -> callback?.error(error) }) {
            Timber.d("上传文件SDK ======== $p0")
            val result = uploadFileSuspend(
                filePath = p0,
                uploadToken = p1,
                filename = p2,
                type = p3,
                chunkSize = p4.toInt(),
            )
            Timber.d("上传文件SDK ======== 上传成功")
            callback?.success(result.url)
        }
    }

    /**
     * Despite the name, this routes to the PDF upload path and reports only the resulting URL
     * string.
     */
    override fun uploadFileAsync(p0: String, p1: String, p2: String, p3: String, p4: Long, p5: UploaderApi.Result<String>?) {
        uploadPdfInternal(p0, p1, p2, p3, p4, p5)
    }
    override fun uploadImageAndroid(
        path: String,
        biz: String,
        callback: UploaderApi.Result<UploaderApi.UploadOutput>?
    ) {

        val context = getFlutterActivity() ?: return
        val scope = context.lifecycleScope ?: return

        scope.launchSafe(onError = { error -> callback?.error(error) }) {
            val result = uploadFileByTypeSuspend(
                filePath = path,
                type = biz
            )

            // Only url and key are copied into the output sent back over the channel.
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
    override fun uploadImageByUuid(p0: String, p1: String, p2: String, p3: String, p4: Long, p5: UploaderApi.Result<UploaderApi.UploadOutput>?) {
        uploadImageByUuidInternal(p0, p1, p2, p3, p4, p5)
    }

    override fun uploadVideo(
        p0: String,
        p1: String,
        p2: String,
        p3: String,
        p4: Long,
        p5: UploaderApi.Result<UploaderApi.UploadOutput>?
    ) {
        uploadVideoInternal(p0, p1, p2, p3, p4, p5)
    }

    /**
     * The bytes go up as a file of the cache folder, as uploadImageAndroid sends a path.
     */
    override fun uploadRawData(raw: ByteArray, biz: String, callback: UploaderApi.Result<UploaderApi.UploadOutput>?) {
        val context = getFlutterActivity() ?: return
        context.lifecycleScope.launchSafe(onError = { error -> callback?.error(error) }) {
            val result = FileUtils.withTempFile(getContext()?.cacheDir, raw) {
                uploadFileByTypeSuspend(filePath = it, type = biz)
            }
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


    private fun uploadVideoInternal(
        p0: String,
        p1: String,
        p2: String,
        p3: String,
        p4: Long,
        p5: UploaderApi.Result<UploaderApi.UploadOutput>?
    ) {
        val context = getFlutterActivity() ?: return
        val scope = context.lifecycleScope ?: return

        // A failure goes to Dart both as the onFailure message and as p5's error.
        scope.launchSafe(onError = { error -> p5?.error(error) }) {
            Timber.d("上传视频SDK ======== $p0")
            val result = uploadFileWithProgressSuspend(
                filePath = p0,
                uploadToken = p1,
                filename = p2,
                type = p3,
                chunkSize = p4.toInt(),
                progress = {progress ->
                    Timber.d("上传视频SDK ======== 更新进度 $progress")
                    UploaderApi.UploaderFlutterApi(getBinaryMessenger()).onProgress(progress,p1){}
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
            p5?.success(outputResult)
        }
    }

    private fun uploadImageByUuidInternal(
        p0: String,
        p1: String,
        p2: String,
        p3: String,
        p4: Long,
        p5: UploaderApi.Result<UploaderApi.UploadOutput>?
    ) {
        val context = getFlutterActivity() ?: return
        val scope = context.lifecycleScope ?: return

        scope.launchSafe(onError = { error -> p5?.error(error) }) {
            val result  = uploadFileSimpleSuspend(
                filePath = p0,
                uploadToken = p1,
                filename = p2,
                type = p3,
                chunkSize = p4.toInt()
            )
            val outputResult = UploaderApi.UploadOutput().apply {
                setUrl(result.url)
                setKey(result.key)
            }
            p5?.success(outputResult)
        }
    }

    private fun uploadPdfInternal(p0: String, p1: String, p2: String, p3: String, p4: Long, p5: UploaderApi.Result<String>?) {
        val context = getFlutterActivity() ?: return
        val scope = context.lifecycleScope ?: return

        scope.launchSafe(onError = { error -> p5?.error(error) }) {
            Timber.d("上传PDFSDK ======== $p0")
            val result = uploadPdfSuspend(
                filePath = p0,
                uploadToken = p1,
                filename = p2,
                type = p3,
                chunkSize = p4.toInt(),
            )
            Timber.d("上传PDFSDK ======== 上传成功")
            p5?.success(result.url)
        }
    }

    /**
     * The bytes go up as a file of the cache folder, as uploadImageByUuid sends a path.
     */
    private fun uploadImageDataInternal(
        p0: ByteArray,
        p1: String,
        p2: String,
        p3: String,
        p4: Long,
        p5: UploaderApi.Result<UploaderApi.UploadOutput>?
    ) {
        val context = getFlutterActivity() ?: return
        context.lifecycleScope.launchSafe(onError = { error -> p5?.error(error) }) {
            val result = FileUtils.withTempFile(getContext()?.cacheDir, p0) {
                uploadFileSimpleSuspend(filePath = it, uploadToken = p1, filename = p2, type = p3, chunkSize = p4.toInt())
            }
            p5?.success(UploaderApi.UploadOutput().apply {
                setUrl(result.url)
                setKey(result.key)
            })
        }
    }
}
