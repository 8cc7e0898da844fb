/*
 * Packs 16-bit samples into a new byte array, two little-endian bytes each, via a short view.
 */
package app.audio.pcm

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun ShortArray.toByteArray(): ByteArray {
  val bytes = ByteArray(size * 2)
  val buffer =
      ByteBuffer.wrap(bytes)
          .order(ByteOrder.LITTLE_ENDIAN)
          .asShortBuffer()
  buffer.put(this)
  return bytes
}
