package adreport

import adtype.AdEvent
import adtype.AdPlatform
import app.logging.LogWriter

/**
 * Reports the events of one ad (a platform's, or one of the app's own ads) to the app's log,
 * each with the ad's platform, id, slot and channel as far as they are known.
 */
class AdReportUtil private constructor(private val ad: String) {

    constructor(platform: AdPlatform) : this("platform: $platform")

    constructor(adId: Int, positionId: String, adSlot: String, channel: String) :
        this("platform: ${AdPlatform.US}, adId: $adId, positionId: $positionId, adSlot: $adSlot, channel: $channel")

    fun report(event: AdEvent) {
        LogWriter.log("adReport $event $ad")
    }
}
