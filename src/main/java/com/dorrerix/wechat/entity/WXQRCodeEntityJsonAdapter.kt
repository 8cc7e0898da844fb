package com.dorrerix.wechat.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WXQRCodeEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WXQRCodeEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("nonceStr", "timestamp", "signature")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "nonceStr")

    override fun toString(): String = "GeneratedJsonAdapter(WXQRCodeEntity)"

    override fun fromJson(reader: JsonReader): WXQRCodeEntity {
        reader.beginObject()
        var nonceStr: String? = null
        var timestamp: String? = null
        var signature: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> nonceStr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nonceStr", "nonceStr", reader)
                1 -> timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                2 -> signature = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signature", "signature", reader)
            }
        }
        reader.endObject()
        return WXQRCodeEntity(
            nonceStr = nonceStr ?: throw Util.missingProperty("nonceStr", "nonceStr", reader),
            timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
            signature = signature ?: throw Util.missingProperty("signature", "signature", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: WXQRCodeEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nonceStr")
        stringAdapter.toJson(writer, value_.nonceStr)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value_.timestamp)
        writer.name("signature")
        stringAdapter.toJson(writer, value_.signature)
        writer.endObject()
    }
}
