/*
 * Configures the Umeng SDK for analytics and push, and relays push events to a PushCallback.
 * preInit must run first, because it stores the app key and message secret that init later passes
 * to UMConfigure.init. init then enables encryption, process events and automatic page collection,
 * and it registers push only when a callback is given. registerPush attaches three adapters to the
 * PushAgent, and each adapter logs through ErrorLogger before forwarding to the callback.
 */
package app.umeng

import android.content.Context
import app.AppConfig
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage
import logging.ErrorLogger

object UmengPush {

    private var initialized = false
    /**
     * Only preInit sets these keys, and init reads them, so calling init before preInit passes the
     * initial values instead.
     */
    private var appKey = ""
    private var messageKey = ""


    fun init(context: Context, pushCallback: PushCallback? = null) {
        UMConfigure.init(
            context,
            appKey,  /* appKey */
            AppConfig.channel,  /* channel */
            UMConfigure.DEVICE_TYPE_PHONE,  /* device type */
            messageKey /* Message secret */
        )
        // Enable channel encryption
        UMConfigure.setEncryptEnabled(true)
        // Opens process events
        UMConfigure.setProcessEvent(true)
        // Track the Activity by Umeng SDK page collection function
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        if (pushCallback != null)
            registerPush(context, pushCallback)
    }

    fun registerPush(context: Context, pushCallback: PushCallback) {
        // Without a message secret stored by preInit, push registration is skipped and the
        // callback never receives any events.
        if (messageKey.isEmpty()) {
            return
        }
        val mPushAgent = PushAgent.getInstance(context)
        //get device token
        mPushAgent.register(RegisterCallbackAdapter(pushCallback))
        mPushAgent.messageHandler = PushMessageHandler(pushCallback)
        mPushAgent.notificationClickHandler = PushClickHandler(pushCallback)
    }

    fun preInit(context: Context, appKey: String, messageKey: String) {
        UMConfigure.preInit(context, appKey, AppConfig.channel)
        UMConfigure.setLogEnabled(AppConfig.isDebugMode)
        this.appKey = appKey
        this.messageKey = messageKey

        initialized = true
    }

    class RegisterCallbackAdapter(private val pushCallback: PushCallback) : IUmengRegisterCallback {
        override fun onSuccess(deviceToken: String) {
            ErrorLogger.log("UmengPush onSuccess deviceToken $deviceToken")
            pushCallback.onToken(deviceToken)
        }

        override fun onFailure(errCode: String, errDesc: String) {
            ErrorLogger.log("UmengPush onFailure $errCode,$errDesc")
        }
    }


    class PushMessageHandler(private val pushCallback: PushCallback) : UmengMessageHandler() {
        override fun dealWithNotificationMessage(context: Context, msg: UMessage) {
            ErrorLogger.log("UmengPush dealWithNotificationMessage ${msg.raw}")
            // In both overrides the SDK's own handling runs before the callback is told.
            super.dealWithNotificationMessage(context, msg)
            pushCallback.onNotificationMessage(context, msg)
        }

        override fun handleMessage(context: Context?, msg: UMessage?) {
            ErrorLogger.log("UmengPush handleMessage ${msg?.raw}")
            super.handleMessage(context, msg)
            pushCallback.handleMessage(context, msg)
        }
    }


    class PushClickHandler(private val pushCallback: PushCallback) : UmengNotificationClickHandler() {
        /**
         * Only custom actions reach the callback; other click types keep the superclass's
         * handling.
         */
        override fun dealWithCustomAction(context: Context?, msg: UMessage?) {
            ErrorLogger.log("UmengPush dealWithCustomAction ${msg?.raw}")
            pushCallback.onCustomAction(context, msg)
        }
    }
}
