/*
 * Maps Android permission names to the Chinese labels shown in the settings dialog. Several
 * permissions share one label, such as the four Bluetooth ones, so PermissionManager removes
 * duplicate labels before listing them.
 */
package app.core.permission

import android.Manifest

object PermissionLabels {
    @JvmStatic
    val permissionLabels = mapOf(
        Manifest.permission.CAMERA to "相机",
        Manifest.permission.READ_EXTERNAL_STORAGE to "存储",
        Manifest.permission.WRITE_EXTERNAL_STORAGE to "存储",
        Manifest.permission.RECORD_AUDIO to "麦克风",
        Manifest.permission.BLUETOOTH to "蓝牙",
        Manifest.permission.BLUETOOTH_SCAN to "蓝牙",
        Manifest.permission.BLUETOOTH_ADVERTISE to "蓝牙",
        Manifest.permission.BLUETOOTH_CONNECT to "蓝牙",
        Manifest.permission.ACCESS_FINE_LOCATION to "获取定位",
        Manifest.permission.ACCESS_COARSE_LOCATION to "获取定位",
        Manifest.permission.READ_MEDIA_IMAGES to "获取媒体文件",
        Manifest.permission.READ_MEDIA_VIDEO to "获取媒体文件",
        Manifest.permission.POST_NOTIFICATIONS to "获取推送消息"
    )
}
