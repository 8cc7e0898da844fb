/*
 * Builds Moshi with the fallback enum adapter factory; moshi() creates a fresh instance on each
 * call, and nothing is cached.
 */
package app.util

import app.util.json.FallbackEnumJsonAdapter
import com.squareup.moshi.Moshi

/**
 * 全局Moshi配置提供者
 */
object MoshiProvider {
    fun createMoshi(): Moshi = Moshi.Builder()
        .add(FallbackEnumJsonAdapter.FACTORY)
        .build()

    fun moshi(): Moshi = createMoshi()
}
