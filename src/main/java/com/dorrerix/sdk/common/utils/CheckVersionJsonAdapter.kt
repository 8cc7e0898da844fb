/*
 * Converts CheckVersion to and from a JSON object with the single boolean key advanced. fromJson
 * skips unknown keys and throws when advanced is null or missing, since CheckVersion has no
 * default for it; toJson always writes the key.
 */
package com.dorrerix.sdk.common.utils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckVersionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CheckVersion>() {
    private val options: JsonReader.Options = JsonReader.Options.of("advanced")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "advanced")

    override fun toString(): String {
        // 34 is the exact length of the result: 21 characters for the prefix, 12 for the class
        // name and 1 for the parenthesis.
        return buildString(34) {
            append("GeneratedJsonAdapter(")
            append("CheckVersion")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): CheckVersion {
        reader.beginObject()
        var advancedLo: Boolean? = null
        while (reader.hasNext()) {
            // Any other key yields -1 and is skipped along with its value. A repeated advanced key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 ->
                    advancedLo = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("advanced", "advanced", reader)
            }
        }
        reader.endObject()
        // This runs only after the whole object has been consumed, so a missing key fails here and
        // not partway through reading.
        advancedLo = advancedLo ?: throw Util.missingProperty("advanced", "advanced", reader)
        return CheckVersion(
            advanced = advancedLo
        )
    }

    override fun toJson(writer: JsonWriter, value_: CheckVersion?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("advanced")
        booleanAdapter.toJson(writer, value_.advanced)
        writer.endObject()
    }
}
