package app.util.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types

/**
 * Reads an enum by its constant's name (or its @Json name); a name the enum lacks gives null
 * instead of failing the whole reply.
 */
class FallbackEnumJsonAdapter(enumType: Class<*>) : JsonAdapter<Any>() {
    private val constants: Map<String, Any> = enumType.enumConstants.associateBy {
        val name = (it as Enum<*>).name
        enumType.getField(name).getAnnotation(Json::class.java)?.name ?: name
    }

    override fun fromJson(reader: JsonReader): Any? =
        if (reader.peek() == JsonReader.Token.NULL) reader.nextNull() else constants[reader.nextString()]

    override fun toJson(writer: JsonWriter, value: Any?) {
        writer.value(constants.entries.firstOrNull { it.value == value }?.key)
    }

    companion object {
        val FACTORY = JsonAdapter.Factory { type, annotations, _ ->
            Types.getRawType(type).takeIf { annotations.isEmpty() && it.isEnum }
                ?.let { FallbackEnumJsonAdapter(it) }
        }
    }
}
