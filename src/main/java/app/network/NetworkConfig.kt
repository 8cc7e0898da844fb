/*
 * Holds the hosts set by init and builds one shared OkHttpClient on the first read of client, then
 * reuses it, so init has to run before that read. AppConfig.isHostDebug picks, on each read, which
 * pair baseUrl and host return. Requests pass through the header, backend-redirect and logging
 * interceptors in the order they are added. Server errors reported to onServerException are logged
 * on the caller's thread and handed to the registered handler on the main thread.
 */
package app.network

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.AppConfig
import app.network.request.Request
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

/**
 * 网络配置类，管理基础URL和HTTP客户端
 */
@SuppressLint("StaticFieldLeak")
object NetworkConfig {
    // 缓存的 OkHttpClient 实例
    private var okHttpClient: OkHttpClient? = null

    // Host
    private var debugHost = ""
    private var releaseHost = ""

    // Base Host
    private var debugBaseHost = ""
    private var releaseBaseHost = ""

    private val mainHandler = Handler(Looper.getMainLooper())

    // 日志回调函数
    private var logCallback: ((String) -> Unit)? = null

    // 服务器异常回调函数
    private var serverExceptionHandler: ((ServerException) -> Unit)? = null

    // 获取 Base URL
    val baseUrl: String
        get() = if (AppConfig.isHostDebug) debugBaseHost else releaseBaseHost

    /**
     * 获取 OkHttpClient 实例，如果为空则使用默认配置创建
     * @return OkHttpClient 实例
     */
    val client: OkHttpClient
        get() {
            // Later init calls don't change a client that is already built.
            if (okHttpClient == null) {
                val httpBuilder = OkHttpClient().newBuilder()

                // 设置超时
                httpBuilder.connectTimeout(20, TimeUnit.SECONDS)
                httpBuilder.readTimeout(20, TimeUnit.SECONDS)
                httpBuilder.retryOnConnectionFailure(true)
                httpBuilder.writeTimeout(20, TimeUnit.SECONDS)

                // 添加自定义拦截器
                httpBuilder.addInterceptor(HeaderInterceptor())
                // Runs after HeaderInterceptor, so LogInterceptor and body logging see the
                // redirected URL.
                httpBuilder.addInterceptor(backendRedirect)
                // init's default log is a no-op lambda rather than null, so after any init call
                // this interceptor is added.
                logCallback?.let {
                    // ::log reads logCallback at call time, so a later init changes where the
                    // lines go.
                    httpBuilder.addInterceptor(LogInterceptor(::log))
                }

                if (AppConfig.isDebugMode) {
                    val logging = HttpLoggingInterceptor()
                    logging.level = HttpLoggingInterceptor.Level.BODY
                    httpBuilder.addInterceptor(logging)
                }

                // 构建 OkHttpClient
                okHttpClient = httpBuilder.build()
            }
            return okHttpClient!!
        }

    /**
     * The "backend.url" setting (a system property, e.g. http://127.0.0.1:8080) sends every
     * request to that server instead of the host the URL names.
     */
    val backendRedirect = Interceptor { chain ->
        val backend = System.getProperty("backend.url")?.let { HttpUrl.parse(it) }
        val request = chain.request()
        // The property is read per request. A missing or unparsable value leaves the request
        // unchanged; when it is set, the path and query are kept.
        chain.proceed(if (backend == null) request else request.newBuilder().url(
            request.url().newBuilder().scheme(backend.scheme()).host(backend.host())
                .port(backend.port()).build()
        ).build())
    }

    // Host
    val host: String
        get() = if (AppConfig.isHostDebug) debugHost else releaseHost

    @JvmStatic
    fun init(
        context: Context,
        debugHost: String,
        releaseHost: String,
        debugBaseHost: String,
        releaseBaseHost: String,
        log: (String) -> Unit = { _ -> },
        serverExceptionHandler: (ServerException) -> Unit = {}
    ) {
        this.debugHost = debugHost
        this.releaseHost = releaseHost
        this.debugBaseHost = debugBaseHost
        this.releaseBaseHost = releaseBaseHost
        this.logCallback = log
        this.serverExceptionHandler = serverExceptionHandler
    }

    /**
     * 记录日志
     * @param msg 日志消息
     */
    fun log(msg: String) {
        logCallback?.invoke(msg)
    }

    /**
     * Sends the request and suspends until its data arrives (Request.getData).
     */
    suspend inline fun <reified T : Any> execute(request: Request): T = request.getData()

    /**
     * The handler runs later on the main thread, after the caller has already thrown e.
     */
    fun onServerException(url: HttpUrl, e: ServerException) {
        log("url:$url onServerException code: ${e.code}, msg: ${e.errorMessage}")
        mainHandler.post {
            serverExceptionHandler?.invoke(e)
        }
    }
}
