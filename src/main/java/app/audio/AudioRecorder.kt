/*
 * Records mono 16-bit PCM from the microphone at 44100 Hz on the thread that calls start, passing
 * each read on both as raw bytes and as floats. start loops until stop, called from another
 * thread, clears recording, and the loop then releases the recorder. bufferSize is fixed once per
 * instance from getMinBufferSize.
 */
package app.audio

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import app.logging.LogWriter
import logging.ErrorLogger

class AudioRecorder {
    companion object {
        /**
         * Gives the platform's minimum buffer size in bytes for the same rate, channel and
         * encoding that start uses; AudioRecord reports an unsupported setup as a negative error
         * code.
         */
        fun getMinBufferSize(): Int {
            return AudioRecord.getMinBufferSize(
                44100,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT
            )
        }
    }

    private var bufferSize: Int = getMinBufferSize()

    // Volatile: stop clears it from another thread while start's loop reads it.
    @Volatile
    private var recording = false

    private var audioRecord: AudioRecord? = null

    init {
        if (bufferSize < 0) {
            LogWriter.log("AudioRecorder recordBufferSize < 0 ==> $bufferSize")
        }
        LogWriter.log("AudioRecorder recordBufferSize = $bufferSize")
    }

    fun start(recordData: (FloatArray) -> Unit, recordDataUpdate: (ByteBuffer,Int) -> Unit) {
        ErrorLogger.log("AudioRecorder ${hashCode()} start $recording")
        if (recording) return
        audioRecord = AudioRecord(
            MediaRecorder.AudioSource.MIC,
            44100,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
            bufferSize
        )
        audioRecord!!.startRecording()
        recording = true
        // Each sample takes two bytes, so a 3528-byte buffer holds 1764 samples.
        val audioData = ShortArray(bufferSize / 2)
        val readData = ByteArray(bufferSize)
        while (recording) {
            val readSize = audioRecord!!.read(readData, 0, bufferSize)
            if (readSize > 0) {
                // The wrapped buffer shares readData, which the next read overwrites.
                recordDataUpdate(ByteBuffer.wrap(readData), readSize)
                ByteBuffer
                    .wrap(readData)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .asShortBuffer().get(audioData)
                recordData(audioData.map {
                    // Dividing by 0x8000 maps -32768..32767 onto -1.0 up to just under 1.0, so
                    // 16384 becomes 0.5.
                    it.toFloat() / 0x8000
                }.toFloatArray())
            }
        }
        // The loop's thread frees the recorder once it reads no more; each start makes a new one.
        audioRecord?.release()
        audioRecord = null
    }

    fun stop() {
        ErrorLogger.log("MusicAiLog AudioRecorder stop $recording")
        if (!recording) return
        try {
            audioRecord?.stop()
        }catch (ex: Exception){
            ErrorLogger.log("MusicAiLog AudioRecorder stop error $ex")
        }
        // This is cleared even if stop threw, so the loop in start still exits.
        recording = false
    }
}
