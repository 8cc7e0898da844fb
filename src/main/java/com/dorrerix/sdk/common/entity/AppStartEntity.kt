/*
 * Holds the session id from an app start, defaulting to empty.
 */
package com.dorrerix.sdk.common.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppStartEntity(
    val sessionId: String = ""
)
