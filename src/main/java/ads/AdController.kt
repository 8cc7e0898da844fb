package ads

import loader.PlatformAdLoader

/**
 * Holds the platform loader of the splash ad in progress, so that it and its listener live as
 * long as the ad SDK works for it; release() lets it go once the ad shows or the splash closes.
 */
class AdController private constructor() {
    var loader: PlatformAdLoader? = null

    fun release() {
        loader = null
    }

    companion object {
        val instance = AdController()
    }
}
