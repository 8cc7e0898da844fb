package com.dorrerix.ad.entity

import com.squareup.moshi.JsonClass

/**
 *  Description : 基础广告实体类
 */
@JsonClass(generateAdapter = true)
data class BaseAdEntity(
    val id: String = "",
    //广告对应的广告位，用于区分广告位分别进行广告的加载或者展示
    val adSlot: String = "",
    //广告单元id
    val unitId: String = "",
    //广告所属平台
    val adPlatform: String = ""
)
