/*
 * Builds an upload request for one file. Its multipart body holds the file under bizName plus
 * whatever fileBuilder adds, and it goes to a signing endpoint picked by the host-debug flag.
 * Headers carry the token, package, client, language and time zone.
 */
package app.util

import android.net.Uri
import app.AppConfig
import app.upload.sdk.MultipartRequest
import app.upload.sdk.UploadRequest
import java.io.File

object SignedRequestBuilder {

    fun buildUploadRequest(
        file: File,
        type: Int,
        bizName: String,
        fileBuilder: MultipartRequest.MultipartRequestBuilder.() -> Unit
    ): UploadRequest {
        // Missing settings fall back to empty strings, so the headers are still sent but may have
        // empty parts. For example, appName "app" with empty channel and version gives
        // "app_android::".
        val deviceId = AppConfig.getValue("key_device_id", "")
        val version = AppConfig.getValue("key_version", "")
        val channel = AppConfig.getValue("key_channel", "")
        val appName = AppConfig.appName
        val isHostDebug = AppConfig.isHostDebug
        val url = if (isHostDebug) {
            "https://base-d.service.example/oss/sign/once"
        }else {
            "https://base.service.example/oss/sign/once"
        }
        val requestUri: Uri = Uri.parse(url)
        val multipartRequest = MultipartRequest.MultipartRequestBuilder()
            .addFile(file, bizName)
            .apply(fileBuilder)
            .build()
        return UploadRequest.UploadRequestBuilder(requestUri, multipartRequest, type)
            .addHeader("qz-token", AppConfig.token)
            .addHeader("qz-package", "${appName}_android:${channel}:${version}")
            .addHeader("qz-client", "${deviceId}_${appName}_android")
            .addHeader("qz-lang", AppConfig.getValue("key_language", ""))
            .addHeader("qz-tz", AppConfig.getValue("key_time_zone", ""))
            .build()
    }
}
