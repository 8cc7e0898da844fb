package com.dorrerix.app.wxapi

import android.app.Activity
import android.os.Bundle
import app.core.payment.PayEvent
import app.core.payment.WechatAuthEvent
import com.dorrerix.wechat.WXManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.greenrobot.eventbus.EventBus

/**
 * WeChat opens this activity of the app's package (wxapi) with its answer: a login's code is
 * posted as WechatAuthEvent, a payment's result as PayEvent; then it closes.
 */
open class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXManager.getApi()?.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(WechatAuthEvent(resp.code))
        } else if (resp is PayResp) {
            EventBus.getDefault().post(PayEvent(resp.errCode, resp.errStr))
        }
    }
}

/** The activity WeChat opens with a payment's result. */
class WXPayEntryActivity : WXEntryActivity()
