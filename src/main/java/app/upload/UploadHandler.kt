/*
 * Handles the PluginApi.HostApi upload calls by running a FileUploader suspend function inside the
 * lifecycleScope of the current lifecycleOwner. Each host method either passes its arguments
 * unchanged to a public helper or does the work itself. Every launch gets onError = result?.error,
 * so a failure in the block reaches the caller as an error. Successful uploads return
 * UploadResultData with url and file key, except the file and PDF paths, which return only the url
 * string. Byte-array inputs are written to a temporary file under the context's cache folder
 * first, and the video-with-progress path also pushes progress and failure messages over
 * binaryMessenger while the upload runs.
 */
package app.upload

import androidx.lifecycle.lifecycleScope
import plugin.base.ActivityAwarePlugin
import app.util.FileUtils
import app.util.launchSafe
import io.flutter.plugin.common.BinaryMessenger
import logging.ErrorLogger
import plugin.PluginApi

/**
 * 文件上传API实现
 *
 * @property binaryMessenger 用于发送视频上传进度和失败通知
 */
class UploadHandler(
    val binaryMessenger: BinaryMessenger
) : ActivityAwarePlugin(), PluginApi.HostApi {

    /**
     * Passes the same arguments to uploadMediaFile, which does the launch and answers result.
     */
    override fun uploadMedia(
        path: String,
        uuid: String,
        group: String,
        biz: String,
        maxSize: Long,
        result: PluginApi.ResultCallback<PluginApi.UploadResultData?>?
    ) {
        uploadMediaFile(path, uuid, group, biz, maxSize, result)
    }

    /**
     * Passes to uploadAttachmentFile, whose body matches uploadMediaFile: both call
     * uploadImageSuspend with the same arguments and map url and key the same way.
     */
    override fun uploadAttachment(
        path: String,
        uuid: String,
        group: String,
        biz: String,
        maxSize: Long,
        result: PluginApi.ResultCallback<PluginApi.UploadResultData?>?
    ) {
        uploadAttachmentFile(path, uuid, group, biz, maxSize, result)
    }

    /**
     * Passes to uploadBytesWithMeta, the byte-array form of uploadMediaFile.
     */
    override fun uploadBytes(
        data: ByteArray,
        uuid: String,
        group: String,
        biz: String,
        maxSize: Long,
        result: PluginApi.ResultCallback<PluginApi.UploadResultData?>?
    ) {
        uploadBytesWithMeta(data, uuid, group, biz, maxSize, result)
    }

    /**
     * Takes only biz, so uuid, group and a size limit are left to uploadImageWithDefaultsSuspend.
     */
    override fun uploadVideo(
        data: ByteArray,
        biz: String,
        result: PluginApi.ResultCallback<PluginApi.UploadResultData?>?
    ) {
        // The bytes go up as a file of the cache folder, as queryUploadState sends a path.
        lifecycleOwner?.let { owner ->
            owner.lifecycleScope.launchSafe(onError = { result?.error(it) }) {
                // The result of withTempFile is read for url and key, so value is the uploader
                // result produced inside the lambda.
                val value = FileUtils.withTempFile(getContext()?.cacheDir, data) {
                    FileUploader.uploadImageWithDefaultsSuspend(it, biz)
                }
                result?.success(PluginApi.UploadResultData().apply {
                    setUrl(value.url)
                    setFileKey(value.key)
                })
            }
        }
    }

    /**
     * Passes to uploadVideoFile, the only method here that sends messages on binaryMessenger.
     */
    override fun uploadVideoWithProgress(
        path: String,
        uuid: String,
        group: String,
        biz: String,
        maxSize: Long,
        result: PluginApi.ResultCallback<PluginApi.UploadResultData?>?
    ) {
        uploadVideoFile(path, uuid, group, biz, maxSize, result)
    }

    /**
     * Answers with a String rather than UploadResultData, because uploadFile passes back only the
     * url.
     */
    override fun uploadFileAsync(
        path: String,
        uuid: String,
        group: String,
        biz: String,
        maxSize: Long,
        result: PluginApi.ResultCallback<String?>?
    ) {
        uploadFile(path, uuid, group, biz, maxSize, result)
    }

    override fun uploadPdf(
        path: String,
        uuid: String,
        group: String,
        biz: String,
        maxSize: Long,
        result: PluginApi.ResultCallback<String?>?
    ) {
        uploadPdfFile(path, uuid, group, biz, maxSize, result)
    }

    /**
     * This uploads the file at path with uploadImageWithDefaultsSuspend and answers with its url
     * and key. It reads no other upload state.
     */
    override fun queryUploadState(
        path: String,
        biz: String,
        result: PluginApi.ResultCallback<PluginApi.UploadResultData?>?
    ) {
        lifecycleOwner?.let { owner ->
            owner.lifecycleScope.launchSafe(
                onError = { result?.error(it) },
                block = {
                    val value = FileUploader.uploadImageWithDefaultsSuspend(path, biz)
                    val uploadResult = PluginApi.UploadResultData().apply {
                        setUrl(value.url)
                        setFileKey(value.key)
                    }
                    result?.success(uploadResult)
                }
            )
        }
    }

    /**
     * maxSize is narrowed with toInt(), which keeps the low 32 bits: 2_147_483_648L becomes
     * -2_147_483_648 and 4_294_967_296L becomes 0. Every uploader call in this class that takes a
     * size narrows it this way.
     */
    fun uploadMediaFile(
        path: String,
        uuid: String,
        group: String,
        biz: String,
        maxSize: Long,
        result: PluginApi.ResultCallback<PluginApi.UploadResultData?>?
    ) {
        // When lifecycleOwner is null the let block is skipped, nothing launches and result is
        // never called, so the caller gets neither success nor error. Every method here behaves
        // this way.
        lifecycleOwner?.let { owner ->
            // 使用 FileUploader.kt 中的 uploadImageSuspend
            owner.lifecycleScope.launchSafe(
                onError = { result?.error(it) },
                block = {
                    val value = FileUploader.uploadImageSuspend(path, uuid, group, biz, maxSize.toInt())
                    val uploadResult = PluginApi.UploadResultData().apply {
                        setUrl(value.url)
                        setFileKey(value.key)
                    }
                    result?.success(uploadResult)
                }
            )
        }
    }

    /**
     * Same uploader call and result mapping as uploadMediaFile.
     */
    fun uploadAttachmentFile(
        path: String,
        uuid: String,
        group: String,
        biz: String,
        maxSize: Long,
        result: PluginApi.ResultCallback<PluginApi.UploadResultData?>?
    ) {
        lifecycleOwner?.let { owner ->
            owner.lifecycleScope.launchSafe(
                onError = { result?.error(it) },
                block = {
                    val value = FileUploader.uploadImageSuspend(path, uuid, group, biz, maxSize.toInt())
                    val uploadResult = PluginApi.UploadResultData().apply {
                        setUrl(value.url)
                        setFileKey(value.key)
                    }
                    result?.success(uploadResult)
                }
            )
        }
    }

    fun uploadBytesWithMeta(
        data: ByteArray,
        uuid: String,
        group: String,
        biz: String,
        maxSize: Long,
        result: PluginApi.ResultCallback<PluginApi.UploadResultData?>?
    ) {
        // The bytes go up as a file of the cache folder, as uploadMediaFile sends a path.
        lifecycleOwner?.let { owner ->
            owner.lifecycleScope.launchSafe(onError = { result?.error(it) }) {
                val value = FileUtils.withTempFile(getContext()?.cacheDir, data) {
                    // uuid, group, biz and the narrowed maxSize all go through here, unlike
                    // uploadVideo, which passes only biz.
                    FileUploader.uploadImageSuspend(it, uuid, group, biz, maxSize.toInt())
                }
                result?.success(PluginApi.UploadResultData().apply {
                    setUrl(value.url)
                    setFileKey(value.key)
                })
            }
        }
    }

    /**
     * The key from uploadFileSuspend is dropped, so the caller gets value.url alone. The path is
     * logged before the upload and a success line after it, so a log holding only the first line
     * points to an upload that failed or has not finished.
     */
    fun uploadFile(
        path: String,
        uuid: String,
        group: String,
        biz: String,
        maxSize: Long,
        result: PluginApi.ResultCallback<String?>?
    ) {
        lifecycleOwner?.let { owner ->
            owner.lifecycleScope.launchSafe(
                onError = { result?.error(it) },
                block = {
                    ErrorLogger.log("上传文件SDK ======== $path")
                    val value = FileUploader.uploadFileSuspend(path, uuid, group, biz, maxSize.toInt())
                    ErrorLogger.log("上传文件SDK ======== 上传成功")
                    result?.success(value.url)
                }
            )
        }
    }

    /**
     * Mirrors uploadFile but calls uploadPdfSuspend, and again only the url is returned.
     */
    fun uploadPdfFile(
        path: String,
        uuid: String,
        group: String,
        biz: String,
        maxSize: Long,
        result: PluginApi.ResultCallback<String?>?
    ) {
        lifecycleOwner?.let { owner ->
            owner.lifecycleScope.launchSafe(
                onError = { result?.error(it) },
                block = {
                    ErrorLogger.log("上传PDFSDK ======== $path")
                    // 使用 FileUploader.uploadPdfSuspend
                    val value = FileUploader.uploadPdfSuspend(path, uuid, group, biz, maxSize.toInt())
                    ErrorLogger.log("上传PDFSDK ======== 上传成功")
                    result?.success(value.url)
                }
            )
        }
    }

    /**
     * Each progress value is sent tagged with uuid. A new UploadNotifier is built for every
     * message, and its reply lambda is empty, so replies are ignored.
     */
    fun uploadVideoFile(
        path: String,
        uuid: String,
        group: String,
        biz: String,
        maxSize: Long,
        result: PluginApi.ResultCallback<PluginApi.UploadResultData?>?
    ) {
        // A failure reaches the caller twice: as a notifyFailure message on binaryMessenger, then
        // as result's error.
        lifecycleOwner?.let { owner ->
            owner.lifecycleScope.launchSafe(
                onError = { result?.error(it) },
                block = {
                    ErrorLogger.log("上传视频SDK ======== $path")
                    // 使用 FileUploader.uploadWithProgressSuspend
                    val value = FileUploader.uploadWithProgressSuspend(
                        path,
                        uuid,
                        group,
                        biz,
                        maxSize.toInt(),
                        onProgress = { progress ->
                            // 发送进度通知
                            ErrorLogger.log("上传视频SDK ======== 更新进度 $progress")
                            PluginApi.UploadNotifier(binaryMessenger).notifyProgress(progress, uuid) { }
                        },
                        onError = { errorMsg ->
                            ErrorLogger.log("上传视频SDK ======== 上传视频失败 $errorMsg")
                            PluginApi.UploadNotifier(binaryMessenger).notifyFailure(errorMsg) { }
                        }
                    )
                    ErrorLogger.log("上传视频SDK ======== 上传视频成功")
                    val uploadResult = PluginApi.UploadResultData().apply {
                        // Both url and key are set here, unlike uploadFile and uploadPdfFile,
                        // which return the url string only.
                        setUrl(value.url)
                        setFileKey(value.key)
                    }
                    result?.success(uploadResult)
                }
            )
        }
    }
}
