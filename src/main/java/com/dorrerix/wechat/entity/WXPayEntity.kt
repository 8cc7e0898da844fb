package com.dorrerix.wechat.entity

import com.squareup.moshi.JsonClass

/**
 * 微信支付签名订单: the signed parameters of a payment in the WeChat app (channel "wxpay") and
 * the code to scan for an in-app QR payment (channel "wxpay_native"); a field the server leaves
 * out is "".
 */
@JsonClass(generateAdapter = true)
data class WXPayEntity(
    val appId: String = "",
    val nonceStr: String = "",
    val prepayId: String = "",
    val packageValue: String = "",
    val timeStamp: String = "",
    val partnerId: String = "",
    val sign: String = "",
    val codeUrl: String = ""
)
