/*
 * Reports app sessions, device details and popup feedback to the backend, and shows server-sent
 * popups. appStart saves the start time, the session id and, on cold boots, a cold-boot session id
 * in AppConfig. appStop reads those values back, so it sends nothing until an appStart request has
 * completed. showPopupDialog fetches one popup, shows it and reports action 0, reports 2 on
 * confirm and 1 on each dismissal, and sends button URLs through sendPush.
 */
package app.common.network

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import app.AppConfig
import app.network.NetworkConfig
import app.network.request.GetRequest
import app.network.request.PostRequest
import app.network.request.Request
import app.network.request.RequestParams
import app.ui.dialog.ConfirmDialog
import app.util.AppInfoUtils
import app.util.launchSafe
import com.dorrerix.push.PushUtil
import com.dorrerix.router.RouterPush
import com.dorrerix.router.routerSource
import com.dorrerix.sdk.common.entity.AppStartEntity
import com.dorrerix.sdk.common.entity.PopupEntity
import kotlinx.coroutines.GlobalScope
import logging.ErrorLogger

object CommonNetwork {

    /**
     * 应用启动上传
     * isColdBoot 是否冷启动上传
     */
    @JvmStatic
    fun appStart(isColdBoot: Boolean) {
        GlobalScope.launchSafe {
            // The start time is taken before the request but stored only after it returns, so
            // appStop later reports the moment the session was requested.
            val startTime = System.currentTimeMillis()
            val params = hashMapOf<String, Any>().apply {
                this["startTime"] = startTime
                this["coldBoot"] = isColdBoot
                // A warm start links itself to the session id stored by the most recent completed
                // cold-boot appStart, if there is one.
                if (!isColdBoot) {
                    val coldSessionId: String = AppConfig.getValue("app_cold_boot_session_id", "")
                    if (coldSessionId.isNotEmpty()) {
                        this["coldBootSessionId"] = coldSessionId
                    }
                }
            }
            val url = "${NetworkConfig.baseUrl}/base/client/session"
            val response = PostRequest(RequestParams(url, params, true)).awaitCall<AppStartEntity>()
            // These writes run only after awaitCall returns, so until then appStop still sees the
            // previous session's values.
            AppConfig.putValue("app_start_time", startTime)
            AppConfig.putValue("app_session_id", response.sessionId)
            // Only cold boots replace this id, so later warm starts and stops all point back to
            // the same cold session.
            if (isColdBoot) {
                AppConfig.putValue("app_cold_boot_session_id", response.sessionId)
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
        // With no completed appStart, either value still holds its default, and nothing is sent.
        if (startTime == 0L || sessionId.isEmpty()) {
            return
        }
        val params: MutableMap<String, Any> = hashMapOf()
        params["startTime"] = startTime
        // The end time is read on the calling thread before launching, so any delay in sending
        // does not change it.
        params["endTime"] = System.currentTimeMillis()
        params["sessionId"] = sessionId
        val coldSessionId: String = AppConfig.getValue("app_cold_boot_session_id", "")
        if (coldSessionId.isNotEmpty()) {
            params["coldBootSessionId"] = coldSessionId
        }
        GlobalScope.launchSafe {
            val url = "${NetworkConfig.baseUrl}/base/client/session"
            PostRequest(RequestParams(url, params, true)).awaitCall<Any>()
        }
    }

    /**
     * 账号注销
     */
    suspend fun closeAccount(ticket: String) {
        val params = mapOf("ticket" to ticket)
        // Suspends the caller until the request returns; the response body is ignored.
        PostRequest(RequestParams("/user/close/account", params, true)).awaitCall<Any>()
    }

    /**
     * 推送跳转：存在 PushUtil 时使用 PushUtil，否则使用 RouterPush
     */
    @JvmField
    var hasPushUtil: Boolean? = null

    private fun sendPush(context: Context, data: String) {
        // null means the check has not run yet; the result is cached in the public field, so it
        // can also be set beforehand to skip the reflection lookup.
        if (hasPushUtil == null) {
            hasPushUtil = try {
                Class.forName("com.dorrerix.push.PushUtil")
                true.apply {
                    ErrorLogger.debug("network push use PushUtil")
                }
            } catch (e: ClassNotFoundException) {
                false.apply {
                    ErrorLogger.debug("network push use RouterPush")
                }
            }
        }
        // Not null here, because the block above assigns it whenever it was null.
        if (hasPushUtil!!) {
            PushUtil.push(context, data)
        } else {
            // The fallback tags the navigation with the popup-dialog source name.
            RouterPush.push(context.routerSource("Homepage_PopupDialog"), data)
        }
    }

    /**
     * 上报弹窗反馈
     * action: 0：显示，1：取消，2：确定
     */
    private fun reportPopup(messageId: String, action: Int) {
        // Fire-and-forget: the caller returns at once, and action codes follow the table above.
        GlobalScope.launchSafe {
            val url = "${NetworkConfig.baseUrl}/base/popups/report"
            val params = mapOf("id" to messageId, "action" to action)
            PostRequest(RequestParams(url, params, true)).awaitCall<Any>()
        }
    }

    /**
     * 弹窗消失回调，任何操作都默认关闭吧
     */
    private fun onPopupDismiss(entity: PopupEntity, di: DialogInterface) {
        // This runs on every dismissal, whatever caused it, and always reports 1.
        reportPopup(entity.getId(), 1)
    }

    /**
     * 拉取一条弹窗信息，如果有就弹出
     */
    suspend fun showPopupDialog(context: Context) {
        val url = "${NetworkConfig.baseUrl}/base/popups"
        val popupEntity: PopupEntity =
            GetRequest(RequestParams(url, emptyMap(), true)).awaitCall()
        ErrorLogger.debug("popupEntity,$popupEntity")
        // An empty id means the server has no popup, so nothing is shown or reported.
        if (popupEntity.getId().isEmpty()) return
        val dialog = ConfirmDialog(
            context,
            popupEntity.getContent(),
            popupEntity.getRight(), popupEntity.getLeft(),
            popupEntity.getLeft().isNotEmpty(),
            clickCancel = {
                if (popupEntity.getLeftUrl().isNotEmpty()) {
                    // Left-side fields drive the cancel button; cancel reports nothing itself and
                    // leaves reporting to the dismiss listener.
                    sendPush(context, popupEntity.getLeftUrl())
                }
            },
            clickConfirm = {
                reportPopup(popupEntity.getId(), 2)
                if (popupEntity.getRightUrl().isNotEmpty()) {
                    // Confirm reports 2 before any navigation, and the dismiss listener may add a
                    // 1 report afterwards.
                    sendPush(context, popupEntity.getRightUrl())
                }
            })
        dialog.setOnDismissListener { di -> onPopupDismiss(popupEntity, di) }
        dialog.show()
        // The "shown" report is sent only after show() has been called.
        reportPopup(popupEntity.getId(), 0)
    }

    /**
     * 上传基础数据
     */
    fun uploadBaseValue(context: Context) {
        GlobalScope.launchSafe {
            // Without a login token, the upload is skipped entirely.
            if (AppConfig.token.isEmpty()) return@launchSafe
            val id = AppConfig.deviceId
            // Only debug builds fail fast on an empty device id; other builds upload it empty.
            if (AppConfig.isDebugMode && id.isEmpty()) {
                throw RuntimeException("deviceId 为空，检查是否调用了BaseValue.initDeviceId()")
            }
            val pkg = AppConfig.appName + "_android"
            val appInstalls = AppInfoUtils.getAppInstalls(context)

            val params = hashMapOf<String, Any>().apply {
                this["deviceId"] = id
                // For example, deviceId "abc" and appName "demo" give appPackage "demo_android"
                // and clientId "abc_demo_android".
                this["clientId"] = id + "_" + pkg
                this["appPackage"] = pkg
                this["ver"] = AppConfig.version
                this["channel"] = AppConfig.channel
                // Joins the device codename and SDK level, such as "<device>_33".
                this["os"] = Build.DEVICE + "_" + Build.VERSION.SDK_INT
                this["dm"] = Build.MODEL
                this["deviceName"] = Build.BRAND
                this["deviceType"] = AppConfig.deviceType
                this["timezone"] = AppConfig.timeZone
                this["appInstalls"] = appInstalls
            }
            val url = "${NetworkConfig.baseUrl}/base/client"
            PostRequest(RequestParams(url, params, true)).awaitCall<Any>()
        }
    }

    // 发起请求并挂起，直到回调返回结果
    private suspend inline fun <reified T : Any> Request.awaitCall(): T = getData()
}
