package com.dorrerix.wechat.entity

import com.squareup.moshi.JsonClass

/**
 * 二维码支付状态: whether the order is paid.
 */
@JsonClass(generateAdapter = true)
data class QRCodePayEntity(
    val isPaid: Boolean
)
