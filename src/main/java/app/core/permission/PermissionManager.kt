/*
 * Coordinates runtime permission results and the fallback to the app's system settings page,
 * holding its state in one shared object. onRequestPermissionsResult acts only when both callbacks
 * are set: it fires success if nothing was denied, re-requests the denied permissions while a
 * rationale can still be shown, and otherwise shows a dialog that leads to settings. The settings
 * page is opened with request code 12345, and onActivityResult then requests the permissions saved
 * in pendingPermissions again. Both result hooks forward to PermissionUtil first.
 */
package app.core.permission

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.ui.dialog.ConfirmDialog
import permission.PermissionUtil
import timber.log.Timber

object PermissionManager {
    /**
     * Must be set, together with failedCallback, for the handlers below to do anything; each pair
     * fires at most once, because both are cleared before one runs.
     */
    var successCallback: (() -> Unit)? = null
    var failedCallback: (() -> Unit)? = null
    /**
     * Shown at the start of the settings dialog message and passed on to retried requests.
     */
    var reason = ""
    /**
     * Permissions sent to system settings, requested again when the settings screen returns.
     */
    val pendingPermissions = mutableListOf<String>()

    /**
     * When false, permissions that can no longer show a rationale go straight to failure without
     * the settings dialog.
     */
    var allowSettings = true

    /**
     * Clears both callbacks before invoking, so a callback that stores new ones for another
     * request does not have them wiped.
     */
    private fun invokeFailed() {
        val failed = failedCallback
        successCallback = null
        failedCallback = null
        failed?.invoke()
    }

    private fun notifySuccess() {
        val success = successCallback
        successCallback = null
        failedCallback = null
        success?.invoke()
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        PermissionUtil.onActivityResult(activity, requestCode, resultCode, data)
        when (requestCode) {
            // Matches the request code that promptOpenSettings uses to open the settings page.
            12345 -> {
                if (pendingPermissions.isNotEmpty()) {
                    // If either callback is missing, nothing is re-requested and the pending list
                    // is kept.
                    failedCallback?.let { failedCallback ->
                        successCallback?.let { successCallback ->
                            request(
                                activity = activity,
                                reason = reason,
                                permissions = pendingPermissions,
                                failed = failedCallback,
                                success = successCallback
                            )
                            pendingPermissions.clear()
                        }
                    }
                }
            }
        }
    }

    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        PermissionUtil.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
        when (requestCode) {
            // Only results with this request code are handled here; others stop after
            // PermissionUtil.
            123456 -> {
                if (successCallback == null) return
                if (failedCallback == null) return
                // Empty arrays, as when the request is interrupted, return without firing either
                // callback.
                if (permissions.isEmpty() || grantResults.isEmpty()) {
                    return
                }
                Timber.d(
                    "PermissionUtil onRequestPermissionsResult ${
                        permissions.joinToString()
                    } ${grantResults.joinToString()}"
                )
                // Pairs names and results by index; for example, [CAMERA, RECORD_AUDIO] with
                // [GRANTED, DENIED] gives [RECORD_AUDIO].
                val deniedList = permissions.zip(grantResults.toList())
                    .filter { it.second == PackageManager.PERMISSION_DENIED }
                    .map { it.first }
                Timber.d("PermissionUtil nolist ${deniedList.joinToString()}")
                if (deniedList.isEmpty()) {
                    notifySuccess()
                    return
                }
                // While one can still show a rationale, every denied permission is requested again,
                // so those that cannot still end in system settings rather than being dropped. Once
                // none can, system settings is the only option.
                val canShow = deniedList.filter { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
                val neverShow =
                    deniedList.filter { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
                if (canShow.isNotEmpty()) {
                    Timber.d("PermissionUtil retry ${canShow.joinToString()}")
                    // The checks at the top make both callbacks non-null here; the whole denied
                    // list is retried, not only canShow.
                    request(
                        activity = activity,
                        reason = reason,
                        permissions = deniedList,
                        failed = failedCallback!!,
                        success = successCallback!!
                    )
                } else if (allowSettings) {
                    promptOpenSettings(neverShow, activity)
                } else {
                    invokeFailed()
                }
            }
        }
    }

    /**
     * Forwards every argument to PermissionUtil and does not touch the stored callbacks, reason or
     * pending list; the allowSettings parameter is separate from the field.
     */
    fun request(
        activity: Activity,
        reason: String,
        permissions: List<String>,
        allowSettings: Boolean = true,
        failed: () -> Unit = {},
        success: () -> Unit
    ) {
        // The fuller helper runs the request: reason dialog, system prompt, settings dialog.
        PermissionUtil.requestWithFunction(activity, reason, permissions, allowSettings, null, failed, success)
    }

    /**
     * Opens a confirm dialog; cancel runs failed and confirm runs success.
     */
    private fun showRationaleDialog(
        activity: Activity, message: String, neverShow: List<String>, failed: () -> Unit,
        success: () -> Unit
    ) {
        ConfirmDialog(
            activity,
            buildString {
                append(message)
                append('\n')
                // Lists numbered labels with duplicates removed and no newline after the last; for
                // example, CAMERA, READ and WRITE storage give "1.相机", then "2.存储".
                neverShow.map { permission ->
                    PermissionLabels.permissionLabels[permission]
                }.distinct().apply {
                    forEachIndexed { index, s ->
                        val content = "${index + 1}.$s"
                        if (index == size - 1) {
                            append(content)
                        } else {
                            append(content)
                            append('\n')
                        }
                    }
                }
            },
            gravity = Gravity.START,
            clickCancel = failed,
            clickConfirm = { success() }
        ).show()
    }

    private fun promptOpenSettings(neverShow: List<String>, activity: Activity) {
        Timber.d("PermissionUtil goSetting ${neverShow.joinToString()}")
        // Saved before the dialog so onActivityResult can re-request them after settings;
        // cancelling clears them and fires failure.
        pendingPermissions.addAll(neverShow)
        showRationaleDialog(activity = activity,
            message = "${reason}需要开启以下权限才能正常使用,您需要去应用程序设置当中手动开启",
            neverShow = neverShow,
            failed = {
                pendingPermissions.clear()
                invokeFailed()
            },
            success = {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", activity.packageName, null)
                activity.startActivityForResult(intent, 12345)
            }
        )
    }

    /**
     * Same as request with allowSettings true and a failure callback that does nothing.
     */
    fun requestWithReason(
        activity: Activity,
        reason: String,
        permissions: List<String>,
        success: () -> Unit
    ) {
        request(activity, reason, permissions, success = success)
    }
}
