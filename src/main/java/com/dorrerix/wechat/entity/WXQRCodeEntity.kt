package com.dorrerix.wechat.entity

import com.squareup.moshi.JsonClass

/**
 * 微信扫码登录签名: what the server signed for one QR login.
 */
@JsonClass(generateAdapter = true)
data class WXQRCodeEntity(
    val nonceStr: String,
    val timestamp: String,
    val signature: String
)
