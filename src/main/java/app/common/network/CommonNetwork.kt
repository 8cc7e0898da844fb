package app.common.network

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import app.AppConfig
import app.network.ApiErrorException
import app.network.ApiFailureException
import app.network.ExceptionPrinter
import app.network.JsonUtils
import app.network.NetworkConfig
import app.network.ResponseErrorHandler
import app.network.ServerException
import app.network.request.GetRequest
import app.network.request.PostRequest
import app.network.request.Request
import app.network.request.RequestParams
import app.ui.dialog.ConfirmDialog
import app.util.AppInfoUtils
import app.util.MoshiProvider
import app.util.launchSafe
import com.squareup.moshi.Types
import com.dorrerix.push.PushUtil
import com.dorrerix.router.RouterPush
import com.dorrerix.router.routerSource
import com.dorrerix.sdk.common.entity.AppStartEntity
import com.dorrerix.sdk.common.entity.PopupEntity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.reflect.typeOf
import logging.core.Logger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

object CommonNetwork {

    /**
     * 应用启动上传
     * isColdBoot 是否冷启动上传
     */
    @JvmStatic
    fun appStart(isColdBoot: Boolean) {
        GlobalScope.launchSafe {
            val startTime = System.currentTimeMillis()
            val params = hashMapOf<String, Any>().apply {
                this["startTime"] = startTime
                this["coldBoot"] = isColdBoot
                if (!isColdBoot) {
                    // A warm start is linked to the session id saved by the last cold start. The
                    // field is left out when none has been saved.
                    val coldSessionId: String = AppConfig.getValue("app_cold_boot_session_id", "")
                    if (coldSessionId.isNotEmpty()) {
                        this["coldBootSessionId"] = coldSessionId
                    }
                }
            }
            val url = "${NetworkConfig.getBaseUrl()}/base/client/session"
            val response = PostRequest(RequestParams(url, params, true)).awaitCall<AppStartEntity>()
            // These values are written only after the request returns. A failed request leaves the
            // previous session values in place.
            AppConfig.putValue("app_start_time", startTime)
            AppConfig.putValue("app_session_id", response.getSessionId())
            if (isColdBoot) {
                AppConfig.putValue("app_cold_boot_session_id", response.getSessionId())
            }
        }
    }

    /**
     * 会话结束上传
     */
    @JvmStatic
    fun appStop() {
        val startTime = AppConfig.getValue("app_start_time", 0L)
        val sessionId: String = AppConfig.getValue("app_session_id", "")
        // No recorded session means there is nothing to close.
        if (startTime == 0L || sessionId.isEmpty()) {
            return
        }
        // Params are built before launching, so endTime is the time appStop was called, not when
        // the coroutine runs.
        val params: MutableMap<String, Any> = hashMapOf()
        params["startTime"] = startTime
        params["endTime"] = System.currentTimeMillis()
        params["sessionId"] = sessionId
        val coldSessionId: String = AppConfig.getValue("app_cold_boot_session_id", "")
        if (coldSessionId.isNotEmpty()) {
            params["coldBootSessionId"] = coldSessionId
        }
        GlobalScope.launchSafe {
            val url = "${NetworkConfig.getBaseUrl()}/base/client/session"
            PostRequest(RequestParams(url, params, true)).awaitCall<Any>()
        }
    }

    /**
     * 账号注销
     */
    suspend fun closeAccount(ticket: String) {
        val params = mapOf("ticket" to ticket)
        PostRequest(RequestParams("/user/close/account", params, true)).awaitCall<Any>()
    }

    /**
     * 推送跳转：存在 PushUtil 时使用 PushUtil，否则使用 RouterPush
     */
    @JvmField
    var hasPushUtil: Boolean? = null

    private fun sendPush(context: Context, data: String) {
        // The PushUtil lookup runs once; the result is cached in hasPushUtil. Assigning the field
        // beforehand skips the lookup.
        if (hasPushUtil == null) {
            hasPushUtil = try {
                Class.forName("com.dorrerix.push.PushUtil")
                true.apply {
                    Logger.debug("network push use PushUtil")
                }
            } catch (e: ClassNotFoundException) {
                false.apply {
                    Logger.debug("network push use RouterPush")
                }
            }
        }
        // Non-null here, since the block above always assigns it.
        if (hasPushUtil!!) {
            PushUtil.push(context, data)
        } else {
            RouterPush.push(context.routerSource("Homepage_PopupDialog"), data)
        }
    }

    /**
     * 上报弹窗反馈
     * action: 0：显示，1：取消，2：确定
     */
    private fun reportPopup(messageId: String, action: Int) {
        GlobalScope.launchSafe {
            val url = "${NetworkConfig.getBaseUrl()}/base/popups/report"
            val params = mapOf("id" to messageId, "action" to action)
            PostRequest(RequestParams(url, params, true)).awaitCall<Any>()
        }
    }

    /**
     * 弹窗消失回调，任何操作都默认关闭吧
     */
    private fun onPopupDismiss(entity: PopupEntity, di: DialogInterface) {
        reportPopup(entity.getId(), 1)
    }

    /**
     * 拉取一条弹窗信息，如果有就弹出
     */
    suspend fun showPopupDialog(context: Context) {
        val url = "${NetworkConfig.getBaseUrl()}/base/popups"
        val popupEntity: PopupEntity =
            GetRequest(RequestParams(url, emptyMap(), true)).awaitCall()
        Logger.debug("popupEntity,$popupEntity")
        // An empty id means the server has no popup to show.
        if (popupEntity.getId().isEmpty()) return
        val dialog = ConfirmDialog(
            context,
            popupEntity.getContent(),
            popupEntity.getRight(), popupEntity.getLeft(),
            popupEntity.getLeft().isNotEmpty(),
            onCancel = {
                if (popupEntity.getLeftUrl().isNotEmpty()) {
                    sendPush(context, popupEntity.getLeftUrl())
                }
            },
            onConfirm = {
                reportPopup(popupEntity.getId(), 2)
                if (popupEntity.getRightUrl().isNotEmpty()) {
                    sendPush(context, popupEntity.getRightUrl())
                }
            })
        dialog.setOnDismissListener { di -> onPopupDismiss(popupEntity, di) }
        dialog.show()
        // Action 0 (shown) is reported only after the dialog is shown.
        reportPopup(popupEntity.getId(), 0)
    }

    /**
     * 上传基础数据
     */
    fun uploadBaseValue(context: Context) {
        GlobalScope.launchSafe {
            // Only signed-in users are uploaded.
            if (AppConfig.getToken().isEmpty()) return@launchSafe
            val id = AppConfig.getDeviceId()
            // An empty device id throws only in debug mode. Otherwise the empty id is sent as is.
            if (AppConfig.isDebugMode() && id.isEmpty()) {
                throw RuntimeException("deviceId 为空，检查是否调用了BaseValue.initDeviceId()")
            }
            val pkg = AppConfig.getAppName() + "_android"
            val appInstalls = AppInfoUtils.getAllMetaData(context)

            val params = hashMapOf<String, Any>().apply {
                this["deviceId"] = id
                // For example, device id "abc" and app name "demo" give clientId
                // "abc_demo_android".
                this["clientId"] = id + "_" + pkg
                this["appPackage"] = pkg
                this["ver"] = AppConfig.getVersion()
                this["channel"] = AppConfig.getChannel()
                // The device codename is joined with the SDK level, for example "<codename>_34".
                this["os"] = Build.DEVICE + "_" + Build.VERSION.SDK_INT
                this["dm"] = Build.MODEL
                this["deviceName"] = Build.BRAND
                this["deviceType"] = AppConfig.getDeviceType()
                this["timezone"] = AppConfig.getTimeZone()
                this["appInstalls"] = appInstalls
            }
            val url = "${NetworkConfig.getBaseUrl()}/base/client"
            PostRequest(RequestParams(url, params, true)).awaitCall<Any>()
        }
    }

    // 发起请求并挂起，直到回调返回结果
    private suspend inline fun <reified T : Any> Request.awaitCall(): T {
        return suspendCancellableCoroutine { cont ->
            try {
                val call = execute()
                call.enqueue(object : Callback {
                    override fun onResponse(call: Call, response: Response) {
                        handleResponse(cont, this@awaitCall, response)
                    }

                    override fun onFailure(call: Call, e: IOException) {
                        handleFailure(cont, e)
                    }
                })
                // Cancelling the coroutine cancels the OkHttp call, so its callback does not
                // resume a cancelled continuation.
                cont.invokeOnCancellation {
                    if (!call.isCanceled) call.cancel()
                }
            } catch (e: Exception) {
                cont.resumeWithException(ApiFailureException(e.message.orEmpty()))
            }
        }
    }

    private fun <T> handleFailure(cont: Continuation<T>, e: IOException) {
        Logger.debug("networklog onFailure")
        cont.resumeWithException(ApiFailureException(e.message.orEmpty()))
    }

    @OptIn(ExperimentalStdlibApi::class)
    private inline fun <reified T : Any> handleResponse(
        cont: Continuation<T>,
        request: Request,
        response: Response
    ) {
        val responseErrorHandler = ResponseErrorHandler
        val isCache = request.isCacheable()
        Logger.debug("networklog onResponse code: ${response.code()}")
        Logger.debug("networklog HandleResponseUtil handle code: ${response.code()}")
        // Any non-2xx status fails at once, except 500, which goes on so its body can be checked
        // for a structured error.
        if (!response.isSuccessful && response.code() != 500) {
            cont.resumeWithException(ApiFailureException(response.message()))
            return
        }
        try {
            Logger.debug("networklog handleResponse response code: ${response.code()} body: ${response.body()}")

            val url = response.request().url()
            val content: String = response.body()?.string().orEmpty()
            // A result type of Any means the caller ignores the body. An empty body is then
            // accepted and a placeholder Any() is returned.
            val nullTolerance = (T::class == Any::class)
            val t: Any = if (content.isEmpty() && nullTolerance) {// 可能返回空
                Any()
            } else {
                if (content.isEmpty()) {
                    throw ApiFailureException("response 数据为空")
                }
                // A 500 whose body is valid JSON and carries an error goes to handleError. Any
                // other 500 body becomes ServerException(500).
                if (response.code() == 500) {// 服务器 500 错误
                    if (JsonUtils.isValidJson(content) && responseErrorHandler.hasError(JSONObject(content))) {
                        responseErrorHandler.handleError(content, isCache, url)
                    } else {
                        throw ServerException("服务器错误", 500)
                    }
                } else if (JsonUtils.isValidJson(content)) {
                    // Successful JSON bodies also pass through handleError. Parsing below runs
                    // only if it returns normally.
                    responseErrorHandler.handleError(content, isCache, url)
                }
                val result: Any = if (nullTolerance) {// 可能返回空
                    Any()
                } else if (T::class == List::class) {
                    // An empty body or a bare "{}" yields an empty list instead of a parse
                    // failure.
                    if (content.isNotEmpty() && content != "{}") {
                        val arrayDataString =
                            if (JsonUtils.isValidJson(content)) JSONObject(content).optString("data") else content
                        val elementType = typeOf<T>().arguments.first().type
                            ?: throw ApiErrorException("typeOf return null")
                        // The element class is found by its qualified name, so it must be a plain
                        // class, not a generic one. String is special-cased because its Kotlin
                        // name "kotlin.String" is no JVM class name.
                        val elementClass = if (elementType.toString() != String::class.qualifiedName)
                            Class.forName(elementType.toString()) else String::class.java
                        val listType = Types.newParameterizedType(List::class.java, elementClass)
                        MoshiProvider.createMoshi().adapter<Any>(listType).fromJson(arrayDataString)
                            ?: throw ApiErrorException("moshi fromJson return null json: $arrayDataString")
                    } else {
                        val elementType = typeOf<T>().arguments.first().type
                            ?: throw ApiErrorException("typeOf return null")
                        val elementClass = if (elementType.toString() != String::class.qualifiedName)
                            Class.forName(elementType.toString()) else String::class.java
                        val listType = Types.newParameterizedType(List::class.java, elementClass)
                        MoshiProvider.createMoshi().adapter<Any>(listType).fromJson("[]")
                            ?: throw ApiErrorException("moshi fromJson return null json: []")
                    }
                } else {
                    val jsonData =
                        JSONObject(content).run { if (!isNull("data")) optString("data") else content }
                    if (T::class == String::class) {
                        jsonData
                    } else {
                        MoshiProvider.createMoshi().adapter(T::class.java).fromJson(jsonData)
                            ?: throw ApiErrorException("moshi fromJson return null content: $content")
                    }
                }
                Logger.debug("okhttp result :$result")
                result
            }
            cont.resume(t as T)
        } catch (e: Exception) {
            NetworkConfig.log(ExceptionPrinter.stackTraceToString(e))
            cont.resumeWithException(e)
        }
    }
}
