/*
 * Converts BaseAdEntity to and from a JSON object with the keys id, adSlot, unitId and adPlatform,
 * using one shared String adapter for all four fields. Reading matches keys by index against the
 * prepared options, rejects an explicit null, skips unknown keys and fills any missing field with
 * an empty string; writing emits all four keys in a fixed order.
 */
package com.dorrerix.ad.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BaseAdEntityJsonAdapter(moshi: Moshi) : JsonAdapter<BaseAdEntity>() {
    /**
     * The position of each name sets the index that selectName returns, so the branches 0 to 3 in
     * fromJson must follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "adSlot", "unitId", "adPlatform")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): BaseAdEntity {
        var id: String? = null
        var adSlot: String? = null
        var unitId: String? = null
        var adPlatform: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key given as JSON null throws instead of falling back to a default:
                // {"id":null} fails, while {} gives id "".
                0 -> id = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> adSlot = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("adSlot", "adSlot", reader)

                2 -> unitId = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("unitId", "unitId", reader)

                3 -> adPlatform = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("adPlatform", "adPlatform", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Dropping both the unknown name and its value keeps extra keys from stopping
                    // the parse.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BaseAdEntity(
            id = id ?: "",
            adSlot = adSlot ?: "",
            unitId = unitId ?: "",
            adPlatform = adPlatform ?: ""
        )
    }

    override fun toJson(writer: JsonWriter, value: BaseAdEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("adSlot")
        stringAdapter.toJson(writer, value.adSlot)
        writer.name("unitId")
        stringAdapter.toJson(writer, value.unitId)
        writer.name("adPlatform")
        stringAdapter.toJson(writer, value.adPlatform)
        writer.endObject()
    }

    override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "BaseAdEntity" + ')')
    }
}
