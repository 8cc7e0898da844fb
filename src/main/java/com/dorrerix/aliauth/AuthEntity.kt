/*
 * Data holder for one string key, with a JSON adapter generated by Moshi.
 */
package com.dorrerix.aliauth

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthEntity(val key: String = "")
