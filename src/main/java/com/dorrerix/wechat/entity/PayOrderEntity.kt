package com.dorrerix.wechat.entity

import com.squareup.moshi.JsonClass

/**
 * 预下单结果: the number of the order made for the goods.
 */
@JsonClass(generateAdapter = true)
data class PayOrderEntity(
    val orderNo: String
)
