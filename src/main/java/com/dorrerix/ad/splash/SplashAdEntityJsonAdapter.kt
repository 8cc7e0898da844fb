/*
 * Reads and writes SplashAdEntity and AdPlatformConfig as JSON objects through Moshi, with one
 * adapter for each class. Each fromJson walks the object's keys against a fixed list of names and
 * hands each known key's value to the adapter for its type. It skips keys it does not know and
 * then builds the data class, using the class's defaults for keys that never came. Each toJson
 * writes every property under the same name, in the order of that list, so what it writes reads
 * back to an equal object.
 */
package com.dorrerix.ad.splash

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SplashAdEntityJsonAdapter(moshi: Moshi) : JsonAdapter<SplashAdEntity>() {
    /**
     * The index of each name here is the number its branch in fromJson matches, so reordering
     * these names means renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("countdown", "items", "platforms", "infoText", "infoUrl")
    /**
     * The primitive int class is asked for, so a JSON null comes back as null, which the caller
     * turns into an error, instead of a boxed default.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "countdown")
    /**
     * The items and platforms lists go through whatever adapters Moshi holds for their element
     * types, such as the adapter below for AdPlatformConfig.
     */
    private val itemsAdapter: JsonAdapter<List<SplashAdItemEntity>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, SplashAdItemEntity::class.java), emptySet(), "items")
    private val platformsAdapter: JsonAdapter<List<AdPlatformConfig>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, AdPlatformConfig::class.java), emptySet(), "platforms")
    /**
     * This single String adapter reads and writes both infoText and infoUrl.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "infoText")

    override fun fromJson(reader: JsonReader): SplashAdEntity {
        // Each field starts as null, so after the loop a null means the key never appeared; an
        // explicit null has already thrown.
        var countdown: Int? = null
        var items: List<SplashAdItemEntity>? = null
        var platforms: List<AdPlatformConfig>? = null
        var infoText: String? = null
        var infoUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the position of the name in options, or -1 for a name that is not
            // in it.
            when (reader.selectName(options)) {
                // An explicit JSON null throws; an absent key takes the default below.
                0 -> countdown = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countdown", "countdown", reader)
                1 -> items = itemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items", reader)
                2 -> platforms = platformsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platforms", "platforms", reader)
                3 -> infoText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("infoText", "infoText", reader)
                4 -> infoUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("infoUrl", "infoUrl", reader)
                -1 -> {
                    // An unknown key is dropped together with its whole value, even a nested one:
                    // {"extra":{"a":1},"countdown":3} reads as countdown 3.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These defaults match the data class's own. For example, {"countdown":5} gives countdown
        // 5, no items, no platforms and "" for both texts.
        return SplashAdEntity(
            countdown = countdown ?: 0,
            items = items ?: emptyList(),
            platforms = platforms ?: emptyList(),
            infoText = infoText ?: "",
            infoUrl = infoUrl ?: ""
        )
    }

    override fun toJson(writer: JsonWriter, value: SplashAdEntity?) {
        if (value == null) {
            // Only a non-null entity can be written; a nullable slot needs nullSafe() around this
            // adapter.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("countdown")
        intAdapter.toJson(writer, value.countdown)
        writer.name("items")
        itemsAdapter.toJson(writer, value.items)
        writer.name("platforms")
        platformsAdapter.toJson(writer, value.platforms)
        writer.name("infoText")
        stringAdapter.toJson(writer, value.infoText)
        writer.name("infoUrl")
        stringAdapter.toJson(writer, value.infoUrl)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SplashAdEntity)"
}

/**
 * Reads AdPlatformConfig with the same scheme as above: three known keys, unknown keys skipped and
 * an explicit null rejected.
 */
class AdPlatformConfigJsonAdapter(moshi: Moshi) : JsonAdapter<AdPlatformConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("platform", "style", "enabled")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "platform")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "style")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "enabled")

    override fun fromJson(reader: JsonReader): AdPlatformConfig {
        var platform: String? = null
        var style: Int? = null
        var enabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform", reader)
                1 -> style = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("style", "style", reader)
                2 -> enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled", "enabled", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {"platform":"x"} gives style 0 and enabled false, while {"enabled":null} throws instead
        // of reading as false.
        return AdPlatformConfig(platform = platform ?: "", style = style ?: 0, enabled = enabled ?: false)
    }

    override fun toJson(writer: JsonWriter, value: AdPlatformConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("platform")
        stringAdapter.toJson(writer, value.platform)
        writer.name("style")
        intAdapter.toJson(writer, value.style)
        writer.name("enabled")
        booleanAdapter.toJson(writer, value.enabled)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AdPlatformConfig)"
}
