/*
 * Routes Settings.Secure.getString reads through a check on ANDROID_ID; every call still returns
 * the platform value unless the debug-mode check throws first.
 */
package com.dorrerix.base.hook

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.provider.Settings
import android.util.Log
import androidx.annotation.Keep
import app.AppConfig
import app.ui.dialog.PrivacyDialog

@Keep
object PrivacyHookApi {

    // 调试模式下，同意隐私协议前读取 ANDROID_ID 会直接抛出异常
    @SuppressLint("LogNotTimber")
    @JvmStatic
    fun getString(resolver: ContentResolver, name: String): String? {
        if (name == Settings.Secure.ANDROID_ID) {
            if (AppConfig.isDebugMode) {
                if (!PrivacyDialog.isPrivacyShownFlag()) {
                    throw RuntimeException("get Settings.Secure.ANDROID_ID before agree privacy")
                } else {
                    // Created only to capture the current call stack and not thrown, so the debug
                    // log shows where ANDROID_ID was read after the privacy flag was set.
                    val t = Exception("get Settings.Secure.ANDROID_ID after agree privacy")
                    Log.d("PrivacyHookApi", t.stackTraceToString())
                }
            }
        }
        return Settings.Secure.getString(resolver, name)
    }
}
