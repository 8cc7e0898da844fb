/*
 * Captures 44100 Hz 16-bit microphone audio and, on one executor thread, passes each frame to
 * writer when recordState is START and to native pitch detection when pitchState is START. Pause
 * and resume only flip these flags while the loop keeps reading. The start methods open the
 * recorder and set the states before startRecordingThread launches the loop, and stopRecording
 * clears isRecording to end it. attachListener must come first, because a pitch frame with no
 * listener throws and ends the loop.
 */
package com.example.flutter_tuner_sdk.record

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.annotation.Keep
import flutter.tuner.plugin.audio.AacFileWriter
import flutter.tuner.plugin.audio.RecordingListener
import app.audio.pcm.toByteArray
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.log10
import timber.log.Timber

/**
 * 录音工具类
 */
class RecordUtil {
    // Volatile: cleared on the caller's thread while the recording loop reads it.
    @Volatile
    var isRecording = false
    var audioRecord: AudioRecord? = null
    var bufferSize = 4096 // 缓冲区大小
    var frameSize = 1024 // 每次读取的采样数
    var recordState: RecordState = RecordState.STOP
    var pitchState: RecordState = RecordState.STOP
    /**
     * A single-thread executor runs at most one recording loop at a time, and startRecordingThread
     * refuses to queue a second one. release waits on it for the loop to end.
     */
    var executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * One writer serves every file session: the start-to-file methods start it with a path, and
     * both stop methods release it.
     */
    val writer: AacFileWriter = AacFileWriter()
    var listener: RecordingListener? = null

    companion object {
        /**
         * Runs when RecordUtil is first initialized, so the aubio and pitch libraries are loaded
         * before any external method is called.
         */
        init {
            System.loadLibrary("aubio")
            System.loadLibrary("pitch")
        }

        // 录音线程循环：按状态写入文件并做音高检测
        private fun recordLoop(util: RecordUtil) {
            try {
                // One frameSize buffer is reused for every read, and only its first readSize
                // samples come from the latest read.
                val audioData = ShortArray(util.frameSize)
                while (util.isRecording) {
                    val recorder = util.audioRecord ?: return
                    val readSize = recorder.read(audioData, 0, util.frameSize)
                    // A negative result is an AudioRecord error code and 0 an empty read, so the
                    // frame is skipped and the read is retried.
                    if (readSize <= 0) {
                        continue
                    }

                    if (util.recordState == RecordState.START) {
                        util.writer.write(audioData.toByteArray(), readSize)
                    }

                    if (util.pitchState == RecordState.START) {
                        val db = util.calculateDecibels(audioData, readSize)
                        val pitch = util.getPitch(with(util) { audioData.toFloatArray() })
                        val listener =
                            util.listener ?: throw Exception("RecordingListener is null")
                        // Pitches below 1, such as 0, are dropped without a callback, even though
                        // the decibel value has already been computed.
                        if (pitch < 1) {
                            continue
                        }
                        listener.onPitch(
                            pitch.toDouble(),
                            db
                        )
                    }
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    // 计算分贝值
    fun calculateDecibels(audioData: ShortArray, readSize: Int): Double {
        // Returns the mean of the squared samples in dB. For samples 1000 and -1000 the mean
        // square is 1,000,000 and the result is 60.0, while all-zero samples give negative
        // infinity.
        var sum = 0.0
        for (i in 0 until readSize) {
            val audioDatum = audioData[i]
            sum += (audioDatum * audioDatum).toDouble()
        }
        val abs = sum / readSize
        val db = 10 * log10(abs)
        return db
    }

    /**
     * 释放资源
     */
    fun release() {
        // Clears the loop flag and the writer, then waits for the loop to end (the executor's one
        // thread runs the empty task only after it) before the AudioRecord and native pitch state
        // are freed.
        stopRecording()
        executor.submit {}.get()
        releaseAudioRecord()
        cleanupPitch()
        listener = null
    }

    /**
     * 释放 AudioRecord 实例
     */
    fun releaseAudioRecord() {
        audioRecord?.release()
        audioRecord = null
    }

    fun attachListener(call: RecordingListener) {
        listener = call
        // Sets up native pitch detection at the recorder's 44100 Hz rate, with bufferSize as its
        // frame size, so this must run before pitchState turns START.
        initPitch(44100, bufferSize)
    }

    /**
     * Reuses an existing recorder. A recorder that fails to initialize is released and nulled, so
     * the next call builds a fresh one.
     */
    fun initAudioRecord(): Boolean {
        // 创建 AudioRecord 实例
        if (audioRecord == null) {
            // The last argument is a byte count: 4096 bytes hold 2048 16-bit samples, twice the
            // frameSize of a single read.
            audioRecord = AudioRecord(
                MediaRecorder.AudioSource.MIC,
                44100,
                AudioFormat.CHANNEL_IN_DEFAULT,
                AudioFormat.ENCODING_PCM_16BIT,
                bufferSize
            )
        }

        // 检查 AudioRecord 初始化是否成功
        if (audioRecord!!.state != AudioRecord.STATE_INITIALIZED) {
            Timber.d("调音器:AudioRecord初始化失败")
            releaseAudioRecord()
            return false
        }
        return true
    }

    fun pauseRecording() {
        // Only START moves to PAUSE, so a stopped path stays stopped and resumeRecording cannot
        // revive it.
        if (pitchState == RecordState.START) pitchState = RecordState.PAUSE
        if (recordState == RecordState.START) recordState = RecordState.PAUSE
    }

    fun startRecordingThread() {
        // isRecording is set before the task is queued, so a second call returns at once and at
        // most one loop runs.
        if (isRecording) return

        // 启动录音线程
        isRecording = true
        executor.execute { recordLoop(this) }
    }

    fun resumeRecording() {
        if (pitchState == RecordState.PAUSE) pitchState = RecordState.START
        if (recordState == RecordState.PAUSE) recordState = RecordState.START
    }

    /**
     * Copies samples without scaling, so 16384 becomes 16384.0f rather than a value in -1..1.
     */
    fun ShortArray.toFloatArray(): FloatArray {
        val floats = FloatArray(size)
        for (i in indices) {
            floats[i] = this[i].toFloat()
        }
        return floats
    }

    /**
     * 开始录音
     */
    fun startRecording() {
        if (!initAudioRecord()) return

        // 开始录音
        audioRecord!!.startRecording()
        pitchState = RecordState.START

        startRecordingThread()
    }

    fun startRecordingToFile(path: String) {
        Timber.d("yingu log start path $path")
        if (path.isEmpty()) return
        if (!initAudioRecord()) return

        // 开始录音
        audioRecord!!.startRecording()
        pitchState = RecordState.START

        // The writer is started before recordState turns START, so the loop never writes to an
        // unstarted writer.
        writer.start(frameSize, path)
        recordState = RecordState.START

        startRecordingThread()
    }

    /**
     * Records to a file only, leaving pitchState as it was, so no pitch callbacks start.
     */
    fun startLoggingRecord(path: String) {
        Timber.d("yingu log start path $path")
        if(path.isEmpty()) return
        if (!initAudioRecord()) return

        // 开始录音
        audioRecord!!.startRecording()

        writer.start(frameSize, path)
        recordState = RecordState.START
        startRecordingThread()
    }

    /**
     * 停止录音
     */
    fun stopRecording() {
        recordState = RecordState.STOP
        writer.release()

        pitchState = RecordState.STOP

        isRecording = false
        audioRecord?.stop()
    }

    // 停止写文件；音高检测已停止时才停止录音
    fun stopIfIdle() {
        recordState = RecordState.STOP
        writer.release()

        // While pitch detection is running, the recorder and loop stay active and only file
        // writing stops.
        if (pitchState != RecordState.STOP) return

        isRecording = false
        audioRecord?.stop()
    }

    enum class RecordState {
        STOP,
        PAUSE,
        START;
    }

    // JNI 方法
    external fun initPitch(sampleRate: Int, frameSize: Int)

    external fun getPitch(buffer: FloatArray?): Float

    external fun cleanupPitch()

    @Keep
    private var pitch: Long = 0

    @Keep
    private var ptr: Long = 0

    @Keep
    private var input: Long = 0
}
