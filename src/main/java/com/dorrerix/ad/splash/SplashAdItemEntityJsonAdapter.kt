/*
 * Converts SplashAdItemEntity to and from a JSON object with eleven named fields using Moshi.
 * fromJson matches each name against the options table and reads the value through a per-type
 * delegate adapter. It clears one bit of mask0 for each field it sees, and the final mask decides
 * between the plain constructor and a cached reflective call to the defaults constructor. toJson
 * writes every property in a fixed order through the same delegates.
 */
package com.dorrerix.ad.splash

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SplashAdItemEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SplashAdItemEntity>() {
  /**
   * The order of these names sets the index that selectName returns, so the branches in fromJson
   * must follow the same order; inserting a name shifts every later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ad", "id",
      "playTime", "startTime", "endTime", "style", "title", "type", "url", "image",
      "adPlatform")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "ad")

  /**
   * Each delegate serves every field of its value type, so this one is shared by id, playTime,
   * style and type.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "startTime")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  @Volatile
  private var constructorRef: Constructor<SplashAdItemEntity>? = null

  override fun fromJson(reader: JsonReader): SplashAdItemEntity {
    // Every bit of mask0 starts set, and bit n is cleared when the field at options index n is
    // read. A bit still set at the end marks a missing parameter that should take its declared
    // default.
    var mask0 = -1
    // These starting values are placeholders only: a field whose bit stays set is replaced by the
    // constructor's own default.
    var ad: Boolean? = false
    var id: Int? = 0
    var playTime: Int? = 0
    var startTime: Long? = 0L
    var endTime: Long? = 0L
    var style: Int? = 0
    var title: String? = null
    var type: Int? = 0
    var url: String? = null
    var image: String? = null
    var adPlatform: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws instead of falling back to the default, and a repeated
          // name overwrites the earlier value.
          ad = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("ad", "ad", reader)
          // 0xfffffffe clears bit 0, and each later branch clears the next bit, up to 0xfffffbff
          // for bit 10.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          id = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          playTime = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("playTime", "playTime", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          startTime = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("startTime", "startTime", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          endTime = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("endTime", "endTime", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          style = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("style", "style", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          title = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("title", "title", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          type = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("type", "type", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          url = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("url", "url", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          image = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("image", "image", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          adPlatform = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("adPlatform", "adPlatform", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffff800 is -1 with its low 11 bits cleared, so it matches only when all eleven names were
    // read. For example, an object with just ad and id leaves 0xfffffffc, which takes the
    // reflective path with bits 2 to 10 still set.
    if (mask0 == 0xfffff800.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SplashAdItemEntity(
          ad = ad!!,
          id = id!!,
          playTime = playTime!!,
          startTime = startTime!!,
          endTime = endTime!!,
          style = style!!,
          title = title!!,
          type = type!!,
          url = url!!,
          image = image!!,
          adPlatform = adPlatform!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (defaults are specified in Kotlin)
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          SplashAdItemEntity::class.java.getDeclaredConstructor(
              /* ad = */ Boolean::class.javaPrimitiveType,
              /* id = */ Int::class.javaPrimitiveType,
              /* playTime = */ Int::class.javaPrimitiveType,
              /* startTime = */ Long::class.javaPrimitiveType,
              /* endTime = */ Long::class.javaPrimitiveType,
              /* style = */ Int::class.javaPrimitiveType,
              /* title = */ String::class.java,
              /* type = */ Int::class.javaPrimitiveType,
              /* url = */ String::class.java,
              /* image = */ String::class.java,
              /* adPlatform = */ String::class.java,
              /* mask0 = */ Int::class.javaPrimitiveType,
              /* constructorMarker = */ Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { this.constructorRef = it }
      // The boxed values are unboxed to the primitive parameter types, and mask0 tells the
      // constructor which arguments to ignore in favour of defaults.
      return localConstructor.newInstance(
          /* ad = */ ad,
          /* id = */ id,
          /* playTime = */ playTime,
          /* startTime = */ startTime,
          /* endTime = */ endTime,
          /* style = */ style,
          /* title = */ title,
          /* type = */ type,
          /* url = */ url,
          /* image = */ image,
          /* adPlatform = */ adPlatform,
          /* mask0 = */ mask0,
          /* constructorMarker = */ null
      )
    }
  }

  /**
   * Null is rejected rather than written as JSON null, and every property is written, so the
   * output always has all eleven names.
   */
  override fun toJson(writer: JsonWriter, value_: SplashAdItemEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ad")
    booleanAdapter.toJson(writer, value_.ad)

    writer.name("id")
    intAdapter.toJson(writer, value_.id)

    writer.name("playTime")
    intAdapter.toJson(writer, value_.playTime)

    writer.name("startTime")
    longAdapter.toJson(writer, value_.startTime)

    writer.name("endTime")
    longAdapter.toJson(writer, value_.endTime)

    writer.name("style")
    intAdapter.toJson(writer, value_.style)

    writer.name("title")
    stringAdapter.toJson(writer, value_.title)

    writer.name("type")
    intAdapter.toJson(writer, value_.type)

    writer.name("url")
    stringAdapter.toJson(writer, value_.url)

    writer.name("image")
    stringAdapter.toJson(writer, value_.image)

    writer.name("adPlatform")
    stringAdapter.toJson(writer, value_.adPlatform)

    writer.endObject()
  }

  /**
   * The capacity of 40 equals the length of the built text: a 21-character prefix, the
   * 18-character class name and one parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("SplashAdItemEntity").append(')') }
}
