/*
 * Encodes 16-bit mono PCM into AAC-LC with a MediaCodec encoder and writes each encoded frame to a
 * file behind a 7-byte ADTS header. start must run first: it prepares the path, configures and
 * starts the codec, opens the stream, and caches the buffer arrays and the BufferInfo that
 * encodeFrame reuses. Each write feeds one chunk in and drains whatever output is ready, so there
 * is no separate flush; release stops the codec and closes the file. An empty path turns start and
 * write into no-ops.
 */
package flutter.tuner.plugin.audio

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import logging.ErrorLogger
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer

class AacFileWriter {
    private val logTag = "AudioFileWriterLog"
    private var outputStream: FileOutputStream? = null
    private var audioPath: String = ""
    private var codec: MediaCodec? = null
    private var inputBuffers: Array<ByteBuffer>? = null
    private var outputBuffers: Array<ByteBuffer>? = null
    private var bufferInfo: MediaCodec.BufferInfo? = null
    private var frameCount: Long = 0
    private var released = false

    fun start(bufferSize: Int, audioPath: String) {
        this.audioPath = audioPath
        if (audioPath.isEmpty()) return
        val dir = File(audioPath)
        // mkdirs makes the parent folders and also a directory at the path itself; deleting that
        // empty leaf, or an old file already there, leaves the parents in place so
        // FileOutputStream can create the file.
        dir.mkdirs()
        if (dir.exists()) {
            dir.delete()
        }
        try {
            codec = createEncoder(bufferSize)
            codec?.start()
            outputStream = FileOutputStream(File(audioPath))
            bufferInfo = MediaCodec.BufferInfo()
            inputBuffers = codec!!.inputBuffers
            outputBuffers = codec!!.outputBuffers
            frameCount = 0

            released = false
        } catch (e: Exception) {
            // The caller learns that the file was not started; the codec made so far is freed.
            codec?.release()
            codec = null
            throw e
        }
    }

    fun write(audioRecordData: ByteArray, readSize: Int) {
        if (audioPath.isEmpty()) return
        encodeFrame(audioRecordData, readSize)
    }

    /**
     * Later calls leave the codec and the file alone, as both are nulled after the first.
     */
    fun release() {
        ErrorLogger.debug("$logTag release")
        released = true
        if (codec != null) {
            codec!!.stop()
            codec!!.release()
            codec = null
        }
        outputStream?.close()
        outputStream = null
    }

    //创建 AAC 格式编码器
    private fun createEncoder(bufferSize: Int): MediaCodec {
        val codec = MediaCodec.createEncoderByType("audio/mp4a-latm")
        val format = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1)
        format.setInteger(
            MediaFormat.KEY_AAC_PROFILE,
            MediaCodecInfo.CodecProfileLevel.AACObjectLC
        )
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize * 2) // 16-bit samples
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, 2)
        format.setInteger(MediaFormat.KEY_BIT_RATE, 96000)
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        return codec
    }

    //编码一帧数据
    private fun encodeFrame(audioRecordData: ByteArray, recordSize: Int) {
        try {
            val codec = codec!!
            // Waits at most 10 ms (the timeout is in microseconds) for a free input buffer; if
            // none frees up, this chunk is dropped and nothing is drained.
            val inputBufferIndex = codec.dequeueInputBuffer(10000)
            if (inputBufferIndex >= 0) {
                val inputBuffer = inputBuffers!![inputBufferIndex]
                inputBuffer.clear()

                // recordSize counts samples, so twice that many bytes are copied; for example,
                // 1024 samples fill 2048 bytes.
                inputBuffer.put(audioRecordData, 0, recordSize * 2) // 16-bit samples
                inputBuffer.limit(recordSize * 2)
                codec.queueInputBuffer(
                    inputBufferIndex,
                    0,
                    recordSize * 2,
                    0,
                    0
                )

                // Drains every output buffer that is ready; any negative index, including the
                // codec's try-again, format-changed and buffers-changed codes, ends the loop until
                // the next write.
                var outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo!!, 10000)
                while (outputBufferIndex >= 0) {
                    val outputBuffer = outputBuffers!![outputBufferIndex]
                    val offset = bufferInfo!!.offset
                    val size = bufferInfo!!.size
                    outputBuffer.position(offset)
                    outputBuffer.limit(offset + size)
                    val length = size + 7 // ADTS 头部长度为7字节
                    val frame = ByteArray(length)
                    writeAdtsHeader(frame, length)
                    outputBuffer.get(frame, 7, size)
                    outputBuffer.position(offset)
                    outputStream?.write(frame)
                    codec.releaseOutputBuffer(outputBufferIndex, false)
                    outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo!!, 10000)

                }
            }
        } catch (e: Exception) {
            // Any failure here is printed and swallowed, so write never throws; this includes the
            // codec!! check when start has not succeeded or release has already run.
            e.printStackTrace()
        }
    }

    //写入 ADTS 头部
    private fun writeAdtsHeader(packet: ByteArray, packetLen: Int) {
        val profile = 2 // AAC LC
        val freqIdx = 4 // 44.1KHz
        val chanCfg = 1 // mono
        packet[0] = 0xFF.toByte()
        packet[1] = 0xF9.toByte()
        packet[2] = ((profile - 1 shl 6) + (freqIdx shl 2) + (chanCfg shr 2)).toByte()
        // The frame length, header included, is spread over bytes 3 to 5. For example, a 200-byte
        // payload gives length 207, so byte 3 adds 207 shr 11 = 0, byte 4 is (207 and 0x7FF) shr 3
        // = 25, and byte 5 is ((207 and 7) shl 5) + 0x1F = 255.
        packet[3] = ((chanCfg and 3 shl 6) + (packetLen shr 11)).toByte()
        packet[4] = (packetLen and 0x7FF shr 3).toByte()
        packet[5] = ((packetLen and 7 shl 5) + 0x1F).toByte()
        packet[6] = 0xFC.toByte()
    }
}
