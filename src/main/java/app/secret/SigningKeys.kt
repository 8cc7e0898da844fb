/*
 * Picks one of two fixed signing key strings at initialization, depending on
 * AppConfig.isHostDebug.
 */
package app.secret

import app.AppConfig

object SigningKeys {
    val signingKey: String

    init {
        val debugKey = "DEBUG_SIGNING_KEY_PLACEHOLDER"
        val prodKey = "RELEASE_SIGNING_KEY_PLACEHOLDER"
        signingKey = if (AppConfig.isHostDebug) debugKey else prodKey
    }
}
