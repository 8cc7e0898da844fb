package com.dorrerix.wechat.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WXPayEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WXPayEntity>() {
    private val names = arrayOf("appId", "nonceStr", "prepayId", "packageValue", "timeStamp", "partnerId", "sign", "codeUrl")
    private val options: JsonReader.Options = JsonReader.Options.of(*names)
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "appId")

    override fun toString(): String = "GeneratedJsonAdapter(WXPayEntity)"

    override fun fromJson(reader: JsonReader): WXPayEntity {
        reader.beginObject()
        // Each field keeps its default "" unless the object names it.
        val values = Array(names.size) { "" }
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            if (index == -1) {
                reader.skipName()
                reader.skipValue()
            } else {
                values[index] = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(names[index], names[index], reader)
            }
        }
        reader.endObject()
        return WXPayEntity(
            appId = values[0],
            nonceStr = values[1],
            prepayId = values[2],
            packageValue = values[3],
            timeStamp = values[4],
            partnerId = values[5],
            sign = values[6],
            codeUrl = values[7]
        )
    }

    override fun toJson(writer: JsonWriter, value_: WXPayEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        val values = with(value_) { listOf(appId, nonceStr, prepayId, packageValue, timeStamp, partnerId, sign, codeUrl) }
        writer.beginObject()
        names.forEachIndexed { i, name ->
            writer.name(name)
            stringAdapter.toJson(writer, values[i])
        }
        writer.endObject()
    }
}
