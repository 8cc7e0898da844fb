/*
 * Reads and writes CaptchaVerifyEntity as a JSON object with the keys retry, success and ticket.
 * fromJson records in mask0 which keys appeared. It uses the plain constructor when all three did,
 * and otherwise a cached reflective constructor that applies the Kotlin defaults for the missing
 * ones. Unknown keys are skipped and explicit nulls throw.
 */
package com.dorrerix.security.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class CaptchaVerifyEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CaptchaVerifyEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("retry",
            "success", "ticket")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "retry")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "ticket")

    @Volatile
    private var constructorRef: Constructor<CaptchaVerifyEntity>? = null

    override fun toString(): String {
        // 41 is the exact length of the result: a 21-character prefix, a 19-character class name
        // and the closing parenthesis.
        return buildString(41) {
            append("GeneratedJsonAdapter(")
            append("CaptchaVerifyEntity")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): CaptchaVerifyEntity {
        reader.beginObject()
        // Both flags start at false and not null, so reflection can pass them to the primitive
        // boolean parameters even when a key was absent and its default is used.
        var retryLo: Boolean? = false
        var successLo: Boolean? = false
        var ticketLo: String? = null
        // Bits 0, 1 and 2 map to retry, success and ticket, and each bit is cleared when its key
        // is read.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    retryLo = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("retry", "retry", reader)
                    mask0 = mask0 and 0XFFFFFFFE.toInt()
                }
                1 -> {
                    successLo = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
                    mask0 = mask0 and 0XFFFFFFFD.toInt()
                }
                2 -> {
                    ticketLo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ticket", "ticket", reader)
                    mask0 = mask0 and 0XFFFFFFFB.toInt()
                }
            }
        }
        reader.endObject()
        // Example: when all three keys are present, the low three bits are cleared, giving
        // 0xFFFFFFF8. JSON with only success gives 0xFFFFFFFD, which takes the other branch.
        return if (mask0 == 0XFFFFFFF8.toInt()) {
            CaptchaVerifyEntity(
                retry = retryLo as Boolean,
                success = successLo as Boolean,
                ticket = ticketLo as String
            )
        } else {
            // The lookup signature is the three fields plus the int mask and the marker type,
            // which matches the arguments passed below.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<CaptchaVerifyEntity> =
                this.constructorRef ?:
                    (CaptchaVerifyEntity::class.java.getDeclaredConstructor(
                            Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                            String::class.java,
                                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                                    this.constructorRef = it }
                    )
            localConstructor.newInstance(
                retryLo,
                successLo,
                ticketLo,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every field, including those equal to their defaults, in the same key order as
     * options.
     */
    override fun toJson(writer: JsonWriter, value_: CaptchaVerifyEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("retry")
        booleanAdapter.toJson(writer, value_.retry)
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("ticket")
        stringAdapter.toJson(writer, value_.ticket)
        writer.endObject()
    }
}
