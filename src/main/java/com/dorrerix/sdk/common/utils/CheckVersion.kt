/*
 * Holds one required flag, advanced, that is read from and written to JSON.
 */
package com.dorrerix.sdk.common.utils

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckVersion(
    val advanced: Boolean
)
