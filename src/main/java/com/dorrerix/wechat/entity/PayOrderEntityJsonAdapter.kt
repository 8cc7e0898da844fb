package com.dorrerix.wechat.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PayOrderEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PayOrderEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("orderNo")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "orderNo")

    override fun toString(): String = "GeneratedJsonAdapter(PayOrderEntity)"

    override fun fromJson(reader: JsonReader): PayOrderEntity {
        reader.beginObject()
        var orderNo: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> orderNo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderNo", "orderNo", reader)
            }
        }
        reader.endObject()
        return PayOrderEntity(
            orderNo = orderNo ?: throw Util.missingProperty("orderNo", "orderNo", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PayOrderEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orderNo")
        stringAdapter.toJson(writer, value_.orderNo)
        writer.endObject()
    }
}
