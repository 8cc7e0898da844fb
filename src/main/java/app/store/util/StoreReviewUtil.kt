/*
 * Holds a flag that says whether users may be steered to the store for a rating, taken from the
 * server's advanced field for the current channel. check must have succeeded before any channel
 * query can return true.
 */
package app.store.util

import app.AppConfig
import app.network.request.GetRequest
import app.network.request.RequestParams
import com.dorrerix.sdk.common.utils.CheckVersion
import logging.ErrorLogger

/**
 * 应用是否可以引导到应用市场给予五星评价
 */
object StoreReviewUtil {

    /**
     * Starts false, so every channel query answers false until check succeeds.
     */
    var canReview = false

    suspend fun check() {
        try {
            val url = AppConfig.baseUrl + "/app/version/advanced"
            val map = mapOf("channel" to AppConfig.channel)
            val version = GetRequest(
                RequestParams(
                    url = url,
                    params = map,
                    cacheable = true,
                )
            ).getData<CheckVersion>()
            ErrorLogger.log("StoreReviewUtil ${version}")
            canReview = version.advanced
        } catch (e: Exception) {
        }
    }

    /**
     * True only when the given name equals the configured channel and review is allowed, e.g.
     * isOppo() on a "xiaomi" build is false.
     */
    fun matchesChannel(channel: String): Boolean {
        return channel == AppConfig.channel && canReview
    }

    fun isXiaomi(): Boolean {
        return matchesChannel("xiaomi")
    }

    fun isOppo(): Boolean {
        return matchesChannel("oppo")
    }

    fun isHuawei(): Boolean {
        return matchesChannel("huawei")
    }

    fun isVivo(): Boolean {
        return matchesChannel("vivo")
    }

    fun isYingYongBao(): Boolean {
        return matchesChannel("yingyongbao")
    }

    fun isBubugao(): Boolean {
        return matchesChannel("bubugao")
    }
}
