/*
 * Lets the app receive push events forwarded by UmengPush's adapters: the registration device
 * token, notification and plain messages, and custom notification-click actions.
 */
package app.umeng

import android.content.Context
import com.umeng.message.entity.UMessage

interface PushCallback {

    fun onToken(deviceToken: String)

    fun onNotificationMessage(context: Context, uMessage: UMessage)

    fun onCustomAction(context: Context?, msg: UMessage?)

    fun handleMessage(context: Context?, uMessage: UMessage?)
}
