/*
 * Reads and writes CaptchaInitEntity as a JSON object with the keys ticket, type, captchaId and
 * rawContent. fromJson stores each known field in a local and clears one bit of mask0 for it. It
 * then calls the plain constructor when all four fields were present. Otherwise it calls a cached
 * reflective constructor that fills the unseen fields from their Kotlin defaults. An explicit null
 * throws and does not fall back to the default.
 */
package com.dorrerix.security.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class CaptchaInitEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CaptchaInitEntity>() {
    /**
     * The order of names here fixes the indexes 0 to 3 that fromJson handles, and the bit each one
     * clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ticket", "type", "captchaId", "rawContent")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "ticket")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "type")

    /**
     * Caches the defaults-aware constructor after its first reflective lookup. It is volatile so
     * that other threads see the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<CaptchaInitEntity>? = null

    override fun toString(): String {
        return buildString(39) {
            append("GeneratedJsonAdapter(")
            append("CaptchaInitEntity")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): CaptchaInitEntity {
        reader.beginObject()
        var ticketLo: String? = null
        // Starts at 0 and not null because reflection cannot pass null to the primitive int
        // parameter. When type is absent, its mask bit makes the constructor use the default
        // instead of this value.
        var typeLo: Int? = 0
        var captchaIdLo: String? = null
        var rawContentLo: String? = null
        // Starts with all 32 bits set. Bits 0 to 3 stand for ticket, type, captchaId and
        // rawContent, and a bit that is still set at the end means that field was never read.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    ticketLo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ticket", "ticket", reader)
                    mask0 = mask0 and 0XFFFFFFFE.toInt()
                }
                1 -> {
                    typeLo = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and 0XFFFFFFFD.toInt()
                }
                2 -> {
                    captchaIdLo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("captchaId", "captchaId", reader)
                    mask0 = mask0 and 0XFFFFFFFB.toInt()
                }
                3 -> {
                    rawContentLo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rawContent", "rawContent", reader)
                    mask0 = mask0 and 0XFFFFFFF7.toInt()
                }
            }
        }
        reader.endObject()
        // The two values are equal only when bits 0 to 3 were all cleared, so every local holds a
        // real value and none of the casts can fail.
        return if (mask0 == 0XFFFFFFF0.toInt()) {
            CaptchaInitEntity(
                ticket = ticketLo as String,
                type = typeLo as Int,
                captchaId = captchaIdLo as String,
                rawContent = rawContentLo as String
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<CaptchaInitEntity> =
                this.constructorRef ?:
                    CaptchaInitEntity::class.java.getDeclaredConstructor(
                            String::class.java, Int::class.javaPrimitiveType, String::class.java,
                            String::class.java,
                                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Example: JSON with only ticket and type leaves mask0 at 0xFFFFFFFC. Bits 2 and 3 are
            // still set, so the constructor uses the empty-string defaults for captchaId and
            // rawContent. The trailing null fills the marker parameter.
            localConstructor.newInstance(
                ticketLo,
                typeLo,
                captchaIdLo,
                rawContentLo,
                mask0,
                null
            )
        }
    }

    /**
     * Writes all four keys every time, so fields that hold their default values are written too.
     */
    override fun toJson(writer: JsonWriter, value_: CaptchaInitEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ticket")
        stringAdapter.toJson(writer, value_.ticket)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("captchaId")
        stringAdapter.toJson(writer, value_.captchaId)
        writer.name("rawContent")
        stringAdapter.toJson(writer, value_.rawContent)
        writer.endObject()
    }
}
