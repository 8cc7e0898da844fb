/*
 * Encrypts a log file in place and uploads it through UploadManager under a key built from the app
 * id, file name, user id and time of day. On success it posts the returned uuid to the server and
 * then deletes the local file. A failed encryption stops with a toast before any upload, and an
 * upload error only shows a toast and keeps the file. uploadUUID turns OkHttp's callback into a
 * suspending call, so the delete runs only after that POST resumes without an exception.
 */
package app.logging

import android.content.Context
import app.AppConfig
import app.network.ApiFailureException
import app.network.ExceptionPrinter
import app.network.HandleResponseUtil
import app.network.NetworkConfig
import app.network.request.PostRequest
import app.network.request.RequestParams
import app.upload.sdk.UploadListener
import app.upload.sdk.UploadManager
import app.upload.sdk.UploadResult
import app.util.SignedRequestBuilder
import app.util.launchSafe
import app.util.showShortToast
import com.dorrerix.security.SecurityUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import timber.log.Timber

object LogUploader {

    /**
     * 加密日志文件并上传到服务器
     * 上传流程：1. 对日志文件进行加密 2. 通过UploadManager上传到服务器
     *
     * @param context Android上下文，用于显示Toast等系统操作
     * @param logFile 要上传的日志文件
     * @param currentUserId 当前用户ID，用于标识日志归属
     * @param bizName the upload's business type (the logs' own by default)
     * @param type the upload's type
     */
    fun encryptAndUpload(context: Context, logFile: File, currentUserId: String, bizName: String = "app_logs", type: Int = 0) {
        // 步骤1: 加密日志文件
        try {
            // 加密日志内容并写回日志文件
            logFile.writeBytes(SecurityUtil.encryptFile(logFile))
        } catch (e: Exception) {
            // 加密过程出现异常时记录错误日志
            LogWriter.logError("encryptLog failed $currentUserId, ${logFile.absolutePath}, ${e.message}")
            // 向用户显示上传失败提示
            context.showShortToast("上传失败，请稍后重新尝试")
            // Skips the upload, so a file that failed to encrypt is never sent.
            return
        }

        // 步骤2: 配置上传请求参数并上传日志文件
        UploadManager.upload(
            SignedRequestBuilder.buildUploadRequest(logFile, type = type, bizName = bizName) {
                // The key has the form appId/name/userId/name+HHmmss; a file app.log for user u1
                // at 09:05:07 gets appId/app/u1/app090507.
                val nowDay = SimpleDateFormat("HHmmss").format(Date(System.currentTimeMillis()))
                setKey( AppConfig.androidAppId + "/" + logFile.nameWithoutExtension + "/" + currentUserId + "/" + logFile.nameWithoutExtension + nowDay)
            },
            object : UploadListener {
                override fun onSuccess(path: String, result: UploadResult?) {
                    Timber.d("ytylog upload log success ${result?.uuid}")
                    // A null result skips the uuid submission, so the local file is kept.
                    result?.let {
                        uploadUUID(logFile, it.uuid)
                    }
                }

                // Errors are only shown to the user; the encrypted file stays on disk.
                override fun onError(path: String, code: Int, msg: String?) {
                    Timber.d("ytylog upload log error $code $msg")
                    context.showShortToast("上传失败，请稍后重新尝试")
                }

                override fun onStart(path: String) {
                    // 上传开始时的回调，可在此处添加进度条显示等逻辑
                }

                override fun onProgress(path: String, progress: Int, total: Int) {
                    // 上传进度更新时的回调，可在此处处理进度数值
                }
            }
        )
    }

    /**
     * 清理指定用户的所有日志文件
     *
     * @param context 应用上下文，未使用
     * @param userId 用户ID，用于定位需要清理的日志文件
     */
    fun clearLogs( context: Context,  userId: String) {
        // 调用LogWriter清除指定用户的所有日志
        LogWriter.clearUser(userId)
    }

    // 将上传得到的uuid提交给服务器，之后删除本地日志文件
    private fun uploadUUID(file: File, uuid: String) {
        // Runs detached on GlobalScope, so it can outlive the caller of encryptAndUpload.
        GlobalScope.launchSafe {
            val path = "/log/crash/file"
            val url = NetworkConfig.baseUrl + path
            // The body carries a single-element uuids list.
            val hashMap = hashMapOf<String, List<String>>().apply { put("uuids", listOf(uuid)) }
            val request = PostRequest(RequestParams(url, hashMap, true))
            // Suspends until one of the OkHttp callbacks resumes it, so the delete below waits for
            // the server's reply.
            suspendCancellableCoroutine<Any> {
                try {
                    val call = request.execute()
                    call.enqueue(object : Callback {
                        override fun onResponse(call: Call, response: Response) {
                            Timber.d("networklog onResponse code: ${response.code()}")
                            val isCache = request.isCacheable()
                            try {
                                // Any exception from response handling resumes the coroutine with
                                // that exception, which skips the delete.
                                val result =
                                    HandleResponseUtil.handle<Any>(response, isCache)
                                Timber.d("okhttp result :$result")
                                it.resume(result)
                            } catch (e: Exception) {
                                NetworkConfig.log(ExceptionPrinter.stackTraceToString(e))
                                it.resumeWithException(e)
                            }
                        }

                        override fun onFailure(call: Call, e: IOException) {
                            Timber.d("networklog onFailure")
                            // Wraps the IO error, using an empty message when it has none.
                            val exception = ApiFailureException(e.message ?: "")
                            it.resumeWithException(exception)
                        }
                    })
                    // Cancelling the coroutine cancels the pending call unless it is already
                    // cancelled.
                    it.invokeOnCancellation { if (!call.isCanceled()) call.cancel() }
                } catch (e: Exception) {
                    // Failures while creating or enqueuing the call are reported in the same way
                    // as network failures.
                    it.resumeWithException(ApiFailureException(e.message ?: ""))
                }
            }
            file.delete()
        }
    }
}
