/*
 * Runs a permission request for an Activity one label group at a time. The caller's list is
 * filtered down to what is not yet granted and checked against the label map, and what remains is
 * stored as pending. requestNext then regroups what is still missing and either shows an
 * explanation dialog together with the system prompt (request code 111) or a go-to-settings prompt
 * that opens a settings screen (request code 112). The host Activity must forward
 * onRequestPermissionsResult and onActivityResult here, and each of these resumes the loop through
 * requestNext. All state lives in this singleton, so one request at a time shares the callbacks,
 * reason, flags and pending lists, and finishing clears both callbacks before one is invoked.
 */
package permission

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.Gravity

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import logging.ErrorLogger

import app.ui.dialog.ConfirmDialog
import app.ui.dialog.PermissionRequestDialog

/**
 * 权限工具类，支持单个及多个权限的申请，以及申请前统一提示
 */
object PermissionUtil {

    /**
     * Together with failedCallback this marks a running request: both are non-null from
     * requestWithReason until invokeSuccess or failedPermission clears them.
     */
    private var successCallback: (() -> Unit)? = null
    private var failedCallback: (() -> Unit)? = null
    /**
     * The arguments are the permissions to open in settings, the activity, an action that fails
     * the request, and an action that opens settings for the given permissions and activity.
     */
    private var customDialogHandler: ((List<String>, Activity, () -> Unit, (List<String>, Activity) -> Unit) -> Unit)? = null
    /**
     * The explanation dialog shown next to the system prompt. It is cancelled when the prompt's
     * result arrives or the request fails.
     */
    private var dialog: PermissionRequestDialog? = null

    //  权限与显示名称的对应，名称相同的权限归为一组进行申请
    private val permissionLabels = mapOf(
        //  相机
        Manifest.permission.CAMERA to "相机",
        //  麦克风
        Manifest.permission.RECORD_AUDIO to "麦克风",
        //  存储
        Manifest.permission.READ_EXTERNAL_STORAGE to "存储",
        Manifest.permission.WRITE_EXTERNAL_STORAGE to "存储",
        //  照片和视频
        Manifest.permission.READ_MEDIA_IMAGES to "照片和视频",
        Manifest.permission.READ_MEDIA_VIDEO to "照片和视频",
        // 蓝牙
        Manifest.permission.BLUETOOTH to "蓝牙",
        Manifest.permission.BLUETOOTH_SCAN to "蓝牙",
        Manifest.permission.BLUETOOTH_ADVERTISE to "蓝牙",
        Manifest.permission.BLUETOOTH_CONNECT to "蓝牙",
        // 位置信息
        Manifest.permission.ACCESS_MEDIA_LOCATION to "位置信息",
        Manifest.permission.ACCESS_FINE_LOCATION to "定位",
        Manifest.permission.ACCESS_COARSE_LOCATION to "定位",
        Manifest.permission.ACCESS_BACKGROUND_LOCATION to "后台定位",
        // 通知
        Manifest.permission.POST_NOTIFICATIONS to "通知",
        // 悬浮窗
        Manifest.permission.SYSTEM_ALERT_WINDOW to "悬浮窗",
        //  打电话
        Manifest.permission.CALL_PHONE to "打电话",
        //  通讯录
        Manifest.permission.READ_CONTACTS to "通讯录"
    )

    //  相关参数
    private var reason: String = ""
    /**
     * When false, any group that would need the settings screen fails the whole request instead of
     * showing a prompt.
     */
    private var showSettingDialog = true

    //  分类后的权限
    private var groupedPermissions = mutableMapOf<String, MutableList<String>>()
    /**
     * Permissions still missing, in the caller's order. The first entry decides which label group
     * is requested next.
     */
    private var pendingPermissions = mutableListOf<String>()

    /**
     * 取消权限请求
     */
    private fun failedPermission() {
        // The callback is read into a local and both fields are cleared before invoking it, so a
        // new request started from inside the callback keeps the callbacks it sets.
        dialog?.cancel()
        val failed = failedCallback
        successCallback = null
        failedCallback = null
        failed?.invoke()
    }

    fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // 112 is the request code goSetting launches settings with. Any other result belongs to
        // someone else.
        if (requestCode != 112) {
            return
        }

        // Both callbacks set means a request is running. invokeSuccess and failedPermission clear
        // both before calling back, so a finished request is ignored here, while a request started
        // from a callback keeps its own.
        if (successCallback == null || failedCallback == null) {
            return
        }

        // On return from settings, requestNext re-checks every pending permission, so whatever the
        // user enabled there drops out, and anything still missing is asked for again.
        requestNext(activity)
    }

    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // 111 is the code showRequestDialog passes to requestPermissions.
        if (requestCode != 111) {
            return
        }

        if (successCallback == null || failedCallback == null) {
            return
        }

        // Empty arrays return without calling back, so the request stays open and both callbacks
        // remain set.
        if (permissions.isEmpty() || grantResults.isEmpty()) {
            return
        }

        //  关闭提前打开的相关dialog
        dialog?.cancel()

        // Collects denied permissions that the system will no longer prompt for, so they can be
        // sent to settings together.
        val goSettingPermissions = ArrayList<String>()
        //  执行每次单个请求的结果,当前所求权限集中的每个权限及request结果一一对应
        grantResults.forEachIndexed { index, result ->
            val permission = permissions[index]

            // A denial the system could still prompt for fails the whole request. The return
            // inside the inline forEachIndexed leaves this method, so later results and
            // requestNext are skipped.
            if (result == PackageManager.PERMISSION_DENIED) {
                //  若没有被永久拒绝，则停止请求，请求被拒绝
                if (!isPermanentlyDenied(activity, permission, true)) {
                    failedPermission()
                    return
                } else {
                    goSettingPermissions.add(permission)
                }
            } else {
                // 系统返回已授权，但实际检查结果为未授权时记录错误
                if (!isGranted(permission, activity)) {
                    ErrorLogger.error("PermissionUtil error: $permission onRequestPermissionsResult is PERMISSION_GRANTED, but isGranted == false")
                }

                // groupPermissions filters again on the next step, so removing the permission here
                // only keeps the list accurate in the meantime.
                pendingPermissions.remove(permission)
            }
        }

        // Only the permissions collected as permanently denied go to the settings prompt. Granted
        // ones were already removed.
        if (goSettingPermissions.isNotEmpty()) {
            showGoSettingDialog(activity, goSettingPermissions)
        } else {
            requestNext(activity)
        }
    }

    /**
     * Example: pending is [CAMERA, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE], giving groups 相机, 麦克风
     * and 存储. CAMERA is first, so only [CAMERA] is requested now. After it is granted, the next
     * call regroups the list and asks for RECORD_AUDIO.
     */
    private fun requestNext(activity: Activity) {
        val allDone: Boolean = groupPermissions(activity)
        if (allDone) {
            // 都搞定，可以invoke了
            invokeSuccess()
            return
        }

        val permission = pendingPermissions.first()
        val permissionLabel = permissionLabels[permission]
        // The !! holds because requestWithReason rejects unregistered permissions, so every
        // pending permission has a label and therefore a group.
        val permissionList = groupedPermissions[permissionLabel]!!

        // With rationaleCheck false, this routes only the overlay permission, and notifications
        // below Android 13, straight to settings. All others are asked for first.
        if (permissionList.any { isPermanentlyDenied(activity, it, false) }) {
            showGoSettingDialog(activity, permissionList)
        } else {
            showRequestDialog(activity, permissionList)
        }
    }

    /**
     * 按功能名称请求权限
     *
     * @param activity Activity，当前页面
     * @param function 权限功能名称，如"扫码"
     * @param permissions 所申请的权限列表，如[Manifest.permission.CAMERA]
     * @param success 成功回调
     * @param failed 失败回调
     */
    fun requestWithFunction(
        activity: Activity,
        function: String,
        permissions: List<String>,
        showSettingDialog: Boolean = true,
        customDialogHandler: ((List<String>, Activity, () -> Unit, (List<String>, Activity) -> Unit) -> Unit)? = null,
        failed: () -> Unit = {},
        success: () -> Unit
    ) {
        // The reason is the function name followed by a fixed suffix, for example "扫码" becomes
        // "扫码需要开启以下权限才能正常使用".
        requestWithReason(
            activity,
            "$function" + "需要开启以下权限才能正常使用",
            permissions,
            showSettingDialog,
            customDialogHandler,
            failed,
            success
        )
    }

    /**
     * 按申请说明请求权限
     * @param activity Activity，当前页面
     * @param reason 申请权限说明,建议以"拍照、录音"功能开头，如"拍照、发送图片需要开启以下权限才能正常使用"；
     */
    fun requestWithReason(
        activity: Activity,
        reason: String,
        permissions: List<String>,
        showSettingDialog: Boolean,
        customDialogHandler: ((List<String>, Activity, () -> Unit, (List<String>, Activity) -> Unit) -> Unit)?,
        failed: () -> Unit,
        success: () -> Unit
    ) {
        ErrorLogger.error("testccc   requestWithReason:$reason")
        // The callbacks are stored before any early return so that invokeSuccess or
        // failedPermission below can reach them. This also replaces the callbacks of any request
        // already running.
        this.failedCallback = failed
        this.successCallback = success

        // Filtering happens first, so an empty reason or an unregistered permission only matters
        // when something is actually missing.
        val realPermissions = filterUngranted(activity, permissions)

        if (realPermissions.isEmpty()) {
            //  已经获取到所有权限，直接回调成功
            invokeSuccess()
            return
        }

        // A request that still needs permissions must carry a reason, because it is shown in every
        // dialog. Without one the request fails at once.
        if (reason.isEmpty()) {
            ErrorLogger.error("PermissionUtil error: reason is empty")
            failedPermission()
            return
        }

        //  申请权限是否已经在该map中注册
        val unregisteredPermissions = mutableListOf<String>()
        realPermissions.forEach {
            // A permission without a label could not be grouped, and requestNext relies on every
            // pending permission having a group.
            if (permissionLabels[it] == null) {
                unregisteredPermissions.add(it)
            }
        }

        if (unregisteredPermissions.isNotEmpty()) {
            ErrorLogger.error("PermissionUtil error: ${unregisteredPermissions.joinToString()} is not registered in the permissionMap")
            failedPermission()
            return
        }

        // The pending list is replaced rather than merged, so permissions left over from an
        // earlier request are dropped.
        pendingPermissions.clear()
        pendingPermissions.addAll(realPermissions)

        this.reason = reason
        this.showSettingDialog = showSettingDialog
        this.customDialogHandler = customDialogHandler

        requestNext(activity)
    }

    /**
     * 显示去设置页面权限授权Dialog
     *
     * @param activity Activity，当前页面
     * @param permissions 所申请的权限列表
     */
    private fun showGoSettingDialog(activity: Activity, permissions: List<String>) {
        ErrorLogger.info("PermissionUtil showGoSettingDialog ${permissions.joinToString()}")

        //  不显示dialog时，默认取消请求
        if (!showSettingDialog) {
            // Failing here covers both the permanently denied results and the settings-only
            // permissions found by requestNext.
            failedPermission()
            return
        }

        //  因为每次仅申请一类权限，所以permissionLabel都一样
        val permissionLabel = permissionLabels[permissions.first()]

        //  有自定义处理时交由其显示，否则调用内置dialog
        customDialogHandler?.let {
            // The handler must invoke one of the two actions. Otherwise neither callback is ever
            // called and the request stays open.
            it(
                permissions,
                activity,
                { failedPermission() },
                { requestPermissions, activity -> goSetting(requestPermissions, activity) })
        } ?: run {
            // The message is the reason, an instruction to enable the permission manually in
            // settings, and the group's label.
            val confirmReason =
                "$reason" + "，" + "您需要去应用程序设置当中手动开启\n\n${permissionLabel}权限"

            ConfirmDialog(activity,
                confirmReason,
                "去设置",
                gravity = Gravity.START,
                clickCancel = { failedPermission() },
                clickConfirm = { goSetting(permissions, activity) })
                .show()
        }
    }

    private fun showRequestDialog(activity: Activity, permissions: List<String>) {
        ErrorLogger.info("PermissionUtil showRequestDialog ${permissions.joinToString()}")

        //  因为每次仅申请一类权限，所以permissionLabel都一样
        val permissionLabel = permissionLabels[permissions.first()]

        // The explanation dialog is shown at the same time as the system prompt. It is stored so
        // the result handler can cancel it.
        PermissionRequestDialog(activity, "$permissionLabel" + "权限使用说明", reason).also {
            it.show()
            dialog = it
        }

        activity.requestPermissions(permissions.toTypedArray(), 111)
    }

    private fun invokeSuccess() {
        val success = successCallback
        successCallback = null
        failedCallback = null
        success?.invoke()
    }

    /**
     * 跳转应用权限设置页
     */
    private fun goSetting(permissions: List<String>, activity: Activity) {
        try {
            // The overlay permission has its own settings screen. On Android O and later,
            // notifications open the app's notification settings. Every other case opens the app
            // details page.
            val intent = if (permissions.contains(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
            } else {
                val intent = if (permissions.contains(Manifest.permission.POST_NOTIFICATIONS) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                        putExtra("app_uid", activity.applicationInfo.uid)
                    }
                } else {
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                }

                // The overlay branch skips this package URI and the extra. Only the other two
                // intents carry them.
                intent.data = Uri.parse("package:${activity.packageName}")

                intent
            }

            activity.startActivityForResult(intent, 112)
        } catch (e: ActivityNotFoundException) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:${activity.packageName}")
            activity.startActivityForResult(intent, 112)
        }
    }

    /**
     * 返回所申请权限列表中尚未获取的权限，全部已获取时返回空列表
     */
    private fun filterUngranted(activity: Activity, permissions: List<String>): List<String> {
        // Keeps the input order, which decides which group requestNext asks for first.
        val realPermissions = mutableListOf<String>()
        permissions.forEach {
            if (!isGranted(it, activity)) {
                realPermissions.add(it)
            }
        }

        return realPermissions
    }

    //  返回true表示所有权限均已获取，否则对未获取的权限进行分组
    private fun groupPermissions(activity: Activity): Boolean {
        // The list is rebuilt from the current grant state, so permissions granted in settings or
        // by the system prompt drop out here.
        pendingPermissions = filterUngranted(activity, pendingPermissions).toMutableList()

        if (pendingPermissions.isEmpty()) {
            return true
        }

        // Groups are rebuilt on every call. Permissions sharing a label are requested together:
        // READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE both map to 存储 and form one list, while
        // ACCESS_MEDIA_LOCATION (位置信息) stays apart from the 定位 pair.
        groupedPermissions.clear()
        pendingPermissions.forEach {
            // 分组
            val permissionLabel = permissionLabels[it]
            if (permissionLabel != null) {
                val permissionList =
                    groupedPermissions[permissionLabel] ?: mutableListOf()
                permissionList.add(it)
                groupedPermissions[permissionLabel] = permissionList
            }
        }

        return false
    }

    /**
     * 是否已经获取权限
     */
    private fun isGranted(permission: String, activity: Activity): Boolean {
        // The overlay and notification permissions are checked through their own APIs rather than
        // checkSelfPermission. For notifications this tests whether they are enabled, which also
        // works below Android 13.
        return when (permission) {
            Manifest.permission.SYSTEM_ALERT_WINDOW -> {
                Settings.canDrawOverlays(activity)
            }
            Manifest.permission.POST_NOTIFICATIONS -> {
                NotificationManagerCompat.from(activity).areNotificationsEnabled()
            }
            else -> {
                ContextCompat.checkSelfPermission(
                    activity,
                    permission
                ) == PackageManager.PERMISSION_GRANTED
            }
        }
    }

    /**
     * 是不是已经被永久拒绝
     *
     * @param permission 被拒绝的权限
     * @param rationaleCheck 是否需要判断shouldShowRequestPermissionRationale，
     * true，需要判断，
     * false，不判断，除悬浮窗及通知权限外均视为未被永久拒绝
     */
    private fun isPermanentlyDenied(
        activity: Activity,
        permission: String,
        rationaleCheck: Boolean
    ): Boolean {
        // Called with rationaleCheck true right after a denial. A false rationale at that point is
        // read as the system no longer showing the prompt, so the permission is treated as
        // permanently denied and sent to settings.
        return when {
            permission == Manifest.permission.SYSTEM_ALERT_WINDOW -> {
                //  悬浮窗权限始终需要跳转到设置界面
                true
            }
            permission == Manifest.permission.POST_NOTIFICATIONS && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> {
                //  Android 13 以前，通知权限只能去设置界面开启
                true
            }
            //  不判断rationale，或shouldShowRequestPermissionRationale为true，
            //  则视为没有永久拒绝，显示弹框
            !rationaleCheck || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) -> {
                false
            }
            else -> {
                true
            }
        }
    }
}
