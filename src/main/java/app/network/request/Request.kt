package app.network.request

import app.AppConfig
import app.network.NetworkConfig
import okhttp3.Call

abstract class Request(val callParams: RequestParams) {

    fun execute(): Call {

        if (AppConfig.isDebugMode) {
            // Only in debug builds, and the session URL may run before the base URL is set.
            if (NetworkConfig.baseUrl.isEmpty() && this.url != "/base/client/session") {
                throw RuntimeException("network没有初始化, url: " + this.url)
            }
        }

        return this.createCall()
    }

    abstract protected fun createCall(): Call

    protected val client
        get() = this.callParams.client

    protected val params
        get() = this.callParams.params

    protected val isCacheable
        get() = this.callParams.cacheable

    protected val url
        get() = this.callParams.url

    /**
     * Absolute URLs starting with "http" pass unchanged; relative ones get NetworkConfig.host,
     * e.g. "user/info" becomes host + "/user/info".
     */
    protected fun buildUrl(): String {
        return if (this.url.startsWith("http")) {
            this.url
        } else if (this.url.first() == '/') {
            NetworkConfig.host + this.url
        } else {
            NetworkConfig.host + "/" + this.url
        }
    }
}
