/*
 * Builds an upload request for a one-time signing endpoint and picks the debug or release host
 * from AppConfig. The file is added to a multipart builder under bizName. The caller's fileBuilder
 * can then add more before the build. Headers carry the token, package, client, language and time
 * zone taken from AppConfig.
 */
package app.storage

import android.net.Uri
import app.AppConfig
import app.upload.sdk.MultipartRequest
import app.upload.sdk.UploadRequest
import java.io.File

object SignedRequestFactory {

    fun buildRequest(
        file: File,
        type: Int,
        bizName: String,
        fileBuilder: (MultipartRequest.MultipartRequestBuilder) -> Unit
    ): UploadRequest {
        // Settings that are missing read as "".
        val deviceId = AppConfig.getValue("key_device_id", "")
        val version = AppConfig.getValue("key_version", "")
        val channel = AppConfig.getValue("key_channel", "")
        val clientType = AppConfig.appName
        val serverUrl = if (AppConfig.isHostDebug) {
            "https://base-d.service.example/oss/sign/once"
        } else {
            "https://base.service.example/oss/sign/once"
        }
        val uri = Uri.parse(serverUrl)
        val configBuilder = MultipartRequest.MultipartRequestBuilder().addFile(file, bizName)
        // fileBuilder runs after addFile and before build, so anything it adds ends up in the same
        // config.
        fileBuilder(configBuilder)
        val config = configBuilder.build()
        // With appName "app", channel "store", version "1.2" and device id "d1", the package
        // header is "app_android:store:1.2" and the client header is "d1_app_android".
        return UploadRequest.UploadRequestBuilder(uri, config, type)
            .addHeader("qz-token", AppConfig.token)
            .addHeader("qz-package", "${clientType}_android:${channel}:$version")
            .addHeader("qz-client", "${deviceId}_${clientType}_android")
            .addHeader("qz-lang", AppConfig.getValue("key_language", ""))
            .addHeader("qz-tz", AppConfig.getValue("key_time_zone", ""))
            .build()
    }
}
