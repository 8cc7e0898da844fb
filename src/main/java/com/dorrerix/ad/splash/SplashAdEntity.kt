package com.dorrerix.ad.splash

import com.squareup.moshi.JsonClass

/**
 * The splash config (/base/ad/splash): the skip countdown, the app's own ads, the platforms to
 * try in turn when none of them shows, and the info text with its link.
 */
@JsonClass(generateAdapter = true)
data class SplashAdEntity(
    val countdown: Int = 0,
    val items: List<SplashAdItemEntity> = emptyList(),
    val platforms: List<AdPlatformConfig> = emptyList(),
    val infoText: String = "",
    val infoUrl: String = ""
)

/** A platform of the splash queue (an AdPlatform name), its style and whether it is on. */
@JsonClass(generateAdapter = true)
data class AdPlatformConfig(
    val platform: String = "",
    val style: Int = 0,
    val enabled: Boolean = false
)

/**
 * One of the app's own splash ads, as the server sends it (SplashAdItemEntityJsonAdapter): whether
 * it is an ad, its id, display time in ms, the time window it runs in (ms since the epoch), style,
 * title, type, link, image and platform. SplashManager reads it under the names below.
 */
@JsonClass(generateAdapter = true)
data class SplashAdItemEntity(
    val ad: Boolean = false,
    val id: Int = 0,
    val playTime: Int = 0,
    val startTime: Long = 0L,
    val endTime: Long = 0L,
    val style: Int = 0,
    val title: String = "",
    val type: Int = 0,
    val url: String = "",
    val image: String = "",
    val adPlatform: String = ""
) {
    /** Runs now: within its time window. */
    val enabled get() = System.currentTimeMillis() in startTime..endTime
    /** An ad (not the app's own notice), shown with the config's info text. */
    val showInfo get() = ad
    val status get() = style
    val adId get() = id
    val positionId get() = type
    val channel get() = adPlatform
    val imageUrl get() = image
    val linkUrl get() = url
    val duration get() = playTime
}
