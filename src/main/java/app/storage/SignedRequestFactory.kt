package app.storage

import android.net.Uri
import config.AppConfig
import upload.UploadConfig
import upload.UploadRequest
import java.io.File

object SignedRequestFactory {

    /**
     * Builds an upload request aimed at the one-time signing endpoint. The caller adjusts the
     * config through fileBuilder before it is built.
     */
    fun buildRequest(
        file: File,
        type: Int,
        bizName: String,
        fileBuilder: (UploadConfig.Builder) -> Unit
    ): UploadRequest {
        // Settings that are missing read as "". The casts assume these keys hold strings.
        val deviceId = AppConfig.read("key_device_id", "") as String
        val version = AppConfig.read("key_version", "") as String
        val channel = AppConfig.read("key_channel", "") as String
        val clientType = AppConfig.getClientType()
        val serverUrl = if (AppConfig.isDebug()) {
            "https://base-d.service.example/oss/sign/once"
        } else {
            "https://base.service.example/oss/sign/once"
        }
        val uri = Uri.parse(serverUrl)
        val configBuilder = UploadConfig.Builder.create(file, bizName)
        fileBuilder(configBuilder)
        val config = configBuilder.build()
        return UploadRequest.Builder(uri, config, type)
            .header("qz-token", AppConfig.getToken())
            .header("qz-package", "${clientType}_android:${channel}:$version")
            .header("qz-client", "${deviceId}_${clientType}_android")
            .header("qz-lang", AppConfig.read("key_language", "") as String)
            .header("qz-tz", AppConfig.read("key_time_zone", "") as String)
            .build()
    }
}
