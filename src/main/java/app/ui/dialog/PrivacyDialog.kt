/*
 * Tracks whether the privacy dialog was shown through one AppConfig boolean key: both readers
 * return that value, which is false until markPrivacyShown stores true.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import app.AppConfig

/**
 * 隐私政策弹窗
 */
class PrivacyDialog protected constructor(context: Context) : Dialog(context) {
    companion object {
        /** 是否已展示过隐私弹窗 */
        fun isPrivacyShown(): Boolean = isPrivacyShownFlag()
        fun isPrivacyShownFlag(): Boolean =
            AppConfig.getValue("key_show_privacy_version", false)

        /** 标记已展示隐私弹窗 */
        fun markPrivacyShown() {
            AppConfig.putValue("key_show_privacy_version", true)
        }
    }
}
