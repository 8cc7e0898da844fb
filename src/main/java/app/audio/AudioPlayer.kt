package app.audio

import android.media.MediaPlayer
import android.os.Build
import java.io.IOException
import java.util.Timer
import java.util.TimerTask

class AudioPlayer(
    val onPosition: (Double) -> Unit,
    val onPlayEnd: (Int) -> Unit
) {

    private var mediaPlayer: MediaPlayer? = null

    private var pendingMeasureId: Int? = null

    private var progressTimer: Timer? = null

    @Throws(IOException::class)
    fun play(audioPath: String, seekPosition: Int, endPosition: Int, pendingMeasureId: Int) {
        // A previous play that has not reported its pending measure id reports it and is released
        // first.
        if (this.pendingMeasureId != null) {
            finish()
        }
        this.pendingMeasureId = pendingMeasureId

        mediaPlayer = MediaPlayer().apply {
            try {
                setDataSource(audioPath)
                prepare()
            } catch (e: IOException) {
                // The new player is not kept, so it is freed here.
                release()
                throw e
            }
            // SEEK_CLOSEST needs API 26; the older seekTo may land on a nearby sync frame instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                seekTo(seekPosition.toLong(), MediaPlayer.SEEK_CLOSEST)
            } else {
                seekTo(seekPosition)
            }
            // Playback and polling begin only once the seek lands, so audio starts at
            // seekPosition.
            setOnSeekCompleteListener {
                start()
                // Polls every 20 ms from time 0 on the timer's own thread.
                Timer(false).apply {
                    schedule(
                        ProgressTimerTask(
                            player = it,
                            audioPlayer = this@AudioPlayer,
                            endPosition = endPosition
                        ), 0, 20
                    )
                }.also { timer ->
                    progressTimer = timer
                }
            }
            setOnCompletionListener {
                finish()
            }
        }
    }

    private class ProgressTimerTask(
        private val player: MediaPlayer,
        private val audioPlayer: AudioPlayer,
        private val endPosition: Int
    ) : TimerTask() {
        override fun run() {
            // currentPosition throws IllegalStateException once the player is released; that tick
            // is skipped.
            try {
                val currentPosition = player.currentPosition
                // Position is reported in seconds, e.g. 1500 ms gives 1.5.
                audioPlayer.onPosition(currentPosition.toDouble() / 1000)
                if (currentPosition >= endPosition) {
                    audioPlayer.finish()
                }
            } catch (e: IllegalStateException) {
                //ignore
            }
        }
    }

    private fun notifyPendingMeasureId() {
        pendingMeasureId?.apply {
            onPlayEnd(this)
        }
        pendingMeasureId = null
    }

    /**
     * 播放结束
     * Synchronized, as the timer thread (at endPosition) and the main thread (on completion) may
     * both finish a play: the second finds nothing left to report or release.
     */
    @Synchronized
    fun finish() {
        // Must run before release, which clears pendingMeasureId; release alone never reports it.
        notifyPendingMeasureId()
        release()
    }

    @Synchronized
    fun release() {
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        pendingMeasureId = null
        progressTimer?.cancel()
        progressTimer = null
    }
}
