/*
 * Reads and writes AuthEntity as a JSON object with one key field through Moshi. fromJson records
 * in mask0 whether key was seen. If it was, fromJson calls the constructor directly; otherwise it
 * passes the unread state to a cached reflective defaults constructor so the class's own default
 * applies. toJson always writes the key.
 */
package com.dorrerix.aliauth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("key")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "key")

  @Volatile
  private var constructorRef: Constructor<AuthEntity>? = null

  override fun fromJson(reader: JsonReader): AuthEntity {
    var mask0 = -1
    var key: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for key throws, while a missing key just leaves bit 0 set.
          key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    // Reading key turns -1 into 0xfffffffe, so an object without key keeps -1 and goes to the
    // reflective branch.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AuthEntity(
          key = key!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (defaults are specified in Kotlin)
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: AuthEntity::class.java.getDeclaredConstructor(
          /* key = */ String::class.java,
          /* mask0 = */ Int::class.javaPrimitiveType,
          /* constructorMarker = */ Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { this.constructorRef = it }
      // Passing a null key is accepted here because bit 0 of mask0 tells the constructor to use
      // its default instead.
      return localConstructor.newInstance(
          /* key = */ key,
          /* mask0 = */ mask0,
          /* constructorMarker = */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AuthEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value_.key)

    writer.endObject()
  }

  /**
   * The capacity of 32 is the exact length of the built text: 21 + 10 + 1.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("AuthEntity").append(')') }
}
