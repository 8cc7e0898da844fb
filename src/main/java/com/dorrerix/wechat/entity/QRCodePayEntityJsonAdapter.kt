package com.dorrerix.wechat.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class QRCodePayEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<QRCodePayEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("isPaid")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isPaid")

    override fun toString(): String = "GeneratedJsonAdapter(QRCodePayEntity)"

    override fun fromJson(reader: JsonReader): QRCodePayEntity {
        reader.beginObject()
        var isPaid: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> isPaid = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPaid", "isPaid", reader)
            }
        }
        reader.endObject()
        return QRCodePayEntity(
            isPaid = isPaid ?: throw Util.missingProperty("isPaid", "isPaid", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: QRCodePayEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isPaid")
        booleanAdapter.toJson(writer, value_.isPaid)
        writer.endObject()
    }
}
