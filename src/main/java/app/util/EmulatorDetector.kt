/*
 * Guesses whether the app runs on an emulator by matching Build fields and the ro.kernel.qemu
 * property, and whether the device is rooted by checking test-keys tags and su-related files.
 * isRooted calls isEmulator first and uses its answer to suppress two of its three signals. Only
 * the emulator answer is cached.
 */
package app.util

import android.content.Context
import android.os.Build
import java.io.File

/**
 * 检测模拟器和设备 Root 状态
 *
 * 模拟器检查：使用静态字段，首次访问时缓存结果
 * Root 检查：每次调用都重新检查
 *
 */
object EmulatorDetector {
    /**
     * Null means not yet computed; every return path of isEmulator stores true or false here
     * first.
     */
    private var cachedIsEmulator: Boolean? = null
    /**
     * 判断当前设备是否为模拟器
     * 注意：结果在首次调用时缓存，后续调用将返回相同的值
     *
     * @return 如果是模拟器，返回 true，否则返回 false
     */
    fun isEmulator(): Boolean {
        cachedIsEmulator?.let {
            return it
        }
        if (Build.FINGERPRINT.startsWith("google/sdk_gphone_")
            && Build.FINGERPRINT.endsWith(":user/release-keys")
            && Build.MANUFACTURER == "Google" && Build.PRODUCT.startsWith("sdk_gphone_") && Build.BRAND == "google" && Build.MODEL.startsWith(
                "sdk_gphone_"
            )
        ) {
            cachedIsEmulator = true
            return true
        }

        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") || Build.MODEL.contains(
                "google_sdk"
            ) || Build.MODEL.contains(
                "Emulator"
            ) || Build.MODEL.contains("Android SDK built for x86")
        ) {
            cachedIsEmulator = true
            return true
        }

        // A reference-board value counts as an emulator unless the manufacturer matches one name,
        // compared ignoring case.
        if ("QC_Reference_Phone" == Build.BOARD && !"Xiaomi".equals(
                Build.MANUFACTURER,
                ignoreCase = true
            )
        ) {
            cachedIsEmulator = true
            return true // 高通参考板。
        }

        if (Build.MANUFACTURER.contains("Genymotion") || Build.HOST == "Build2") {
            cachedIsEmulator = true
            return true
        }
        if ((Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
            || "google_sdk" == Build.PRODUCT
        ) {
            cachedIsEmulator = true
            return true
        }

        // Only the exact value "1" counts; any other result falls through to the cached false.
        val qemu: String = SystemPropertyReader.getProp("ro.kernel.qemu")
        if ("1" == qemu) {
            cachedIsEmulator = true
            return true
        }

        cachedIsEmulator = false
        return false
    }

    /**
     * 检查设备是否已 Root
     * 注意：每次调用都会重新检查设备 Root 状态
     *
     * @param context 上下文对象
     * @return 如果设备已 Root，返回 true，否则返回 false
     */
    fun isRooted(context: Context): Boolean {

        // 检查 Root 前先判断是否为模拟器
        val isEmulator = isEmulator()

        // 如果不是模拟器并且使用的是测试密钥签名，则有可能是 Root 设备
        val buildTags = Build.TAGS
        // Build.TAGS can be null, hence the check; on an emulator the test-keys signal is ignored.
        val isTestKey = !isEmulator && buildTags != null && buildTags.contains("test-keys")

        // 检查常见的 Root 管理文件
        val isSuperUserApkPresent = File("/system/app/Superuser.apk").exists()
        // The su binary check is also skipped on emulators, while the Superuser.apk check applies
        // on every device.
        val isSuXBinPresent = File("/system/xbin/su").exists() && !isEmulator
        return isTestKey || isSuperUserApkPresent || isSuXBinPresent
    }
}
