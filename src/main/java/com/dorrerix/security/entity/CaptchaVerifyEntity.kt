/*
 * The result of a captcha verification. Every field has a default when it is absent from the JSON.
 */
package com.dorrerix.security.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CaptchaVerifyEntity(
    val retry: Boolean = false,
    val success: Boolean = false,
    val ticket: String = "",
)
