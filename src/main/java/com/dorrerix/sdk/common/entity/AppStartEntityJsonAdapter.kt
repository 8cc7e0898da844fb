/*
 * Converts AppStartEntity to and from JSON with Moshi, reading only the "sessionId" key and
 * skipping all others. A bit mask records which constructor parameters were read. When the key is
 * absent, the data class default is used through the default-arguments constructor, found by
 * reflection once and then cached.
 */
package com.dorrerix.sdk.common.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppStartEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppStartEntity>() {

    /**
     * Index 0 returned by selectName stands for "sessionId".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sessionId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "sessionId"
    )

    /**
     * Volatile so a constructor cached by one thread is visible to others; a race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AppStartEntity>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("AppStartEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): AppStartEntity {
        reader.beginObject()

        // All bits set means nothing has been read yet; clearing bit 0 marks sessionId as
        // supplied.
        var mask0 = -1
        var sessionId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null throws here instead of falling back to the default.
                    sessionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "sessionId", "sessionId", reader
                    )
                    mask0 = mask0 and 0x00000001.inv()
                }
            }
        }
        reader.endObject()
        // With "sessionId" present, mask0 becomes -1 with bit 0 cleared, which equals 0xfffffffe,
        // so the primary constructor is called. If the key is absent, mask0 stays -1 and the
        // reflective path fills in "".
        return if (mask0 == 0xfffffffe.toInt()) {
            AppStartEntity(
                sessionId = sessionId!!
            )
        } else {
            val localConstructor = constructorRef ?: AppStartEntity::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // The set bit 0 in mask0 tells the constructor to use the default for sessionId; the
            // trailing null fills the marker parameter.
            localConstructor.newInstance(
                sessionId,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AppStartEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("sessionId")
        stringAdapter.toJson(writer, value_.sessionId)
        writer.endObject()
    }
}
