package com.dorrerix.wechat

import android.content.Context
import app.util.ManifestMetaReader
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信 SDK 封装: the app's one handle on WeChat (login, share, pay, mini programs, customer
 * service). init gives it the application context; prepare creates and registers the SDK's api
 * with the app id of the manifest's "wechatAppId" the first time it is needed.
 */
object WXManager {

    private var context: Context? = null
    private var api: IWXAPI? = null

    fun init(context: Context) {
        this.context = context.applicationContext
        api = null
    }

    val appId: String
        get() = context?.let { ManifestMetaReader.getMetaData(it, "wechatAppId") }.orEmpty()

    fun prepare() {
        val context = context ?: return
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, appId, true).also { it.registerApp(appId) }
        }
    }

    fun getApi(): IWXAPI? {
        prepare()
        return api
    }

    fun isWXAppInstalled(): Boolean = getApi()?.isWXAppInstalled() == true

    /** 微信登录: WeChat answers with the code at the app's entry activity. */
    fun loginWechat() {
        getApi()?.sendReq(SendAuth.Req().apply { scope = "snsapi_userinfo" })
    }

    fun jumpMini(id: String, path: String) {
        getApi()?.sendReq(WXLaunchMiniProgram.Req().apply {
            userName = id
            this.path = path
        })
    }

    fun openCustomServer(corpId: String, url: String) {
        getApi()?.sendReq(WXOpenCustomerServiceChat.Req().apply {
            this.corpId = corpId
            this.url = url
        })
    }

    /** 调起微信支付 with the parameters the server signed; the result comes to the pay entry. */
    fun sendPayReq(
        appId: String,
        nonceStr: String,
        prepayId: String,
        packageValue: String,
        timeStamp: String,
        partnerId: String,
        sign: String
    ) {
        val req = PayReq()
        req.appId = appId
        req.nonceStr = nonceStr
        req.prepayId = prepayId
        req.packageValue = packageValue
        req.timeStamp = timeStamp
        req.partnerId = partnerId
        req.sign = sign
        getApi()?.sendReq(req)
    }
}
