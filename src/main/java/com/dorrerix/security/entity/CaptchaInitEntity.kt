/*
 * Describes a captcha challenge. Each of the four fields takes a default when it is absent from
 * the JSON.
 */
package com.dorrerix.security.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CaptchaInitEntity(
    val ticket: String = "",
    val type: Int = 0,
    val captchaId: String = "",
    val rawContent: String = "",
)
