/*
 * Rebuilds each outgoing request with a JSON content type and client headers read from AppConfig
 * on every call, then passes it down the chain.
 */
package app.network

import app.AppConfig
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 自定义拦截器，用于为 OkHttp 请求添加通用头信息
 */
class HeaderInterceptor : Interceptor {

    /**
     * 拦截请求并添加头信息
     * @param chain OkHttp 拦截链
     * @return 处理后的 Response 对象
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val appName = AppConfig.appName
        val channel = AppConfig.channel
        val version = AppConfig.version
        val clientId = AppConfig.deviceId

        // header() replaces any value the request already had under that name.
        val requestBuilder = originalRequest.newBuilder()
            .header("Content-Type", "application/json")

        requestBuilder.header("qz-token", AppConfig.token)
        // Joined as appName_android:channel:version, for example demo_android:store:12.
        requestBuilder.header("qz-package", "${appName}_android:${channel}:${version}")
        requestBuilder.header("qz-client", "${clientId}_${appName}_android")
        requestBuilder.header("qz-lang", AppConfig.language)
        requestBuilder.header("qz-tz", AppConfig.timeZone)
        // Method and body are carried over unchanged.
        val newRequest = requestBuilder.method(originalRequest.method(), originalRequest.body())
            .build()

        return chain.proceed(newRequest)
    }
}
