/*
 * Bridges Flutter's playback requests to a single AudioPlayer. onPlayResultAudio narrows the Long
 * arguments and starts a segment, and stopResultAudio releases the player. The player's callbacks
 * are posted back to Flutter on the main thread through the lifecycle scope of the attached owner.
 */
package com.dorrerix.flutter.sdk.flutter_sdk_practice.pigeonsimpl

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.lifecycleScope

import app.audio.AudioPlayer
import pigeon.FilePlay

import io.flutter.embedding.engine.plugins.FlutterPlugin

import plugin.base.ActivityAwarePlugin

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import logging.ErrorLogger

/**
 * Plays result audio segments for Flutter and sends the playing position (in seconds) and, at a
 * segment's end, its start measure id back through FilePlay.FlutterApi.
 */
class FilePlayApiImpl(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) : ActivityAwarePlugin(), FilePlay.HostApi, LifecycleObserver {

    private val api = FilePlay.FlutterApi(flutterPluginBinding.binaryMessenger)
    /**
     * onPosition values go out through setPlaybackSpeed, and the end-of-segment measure id goes
     * out through seekPlayback after conversion back to Long.
     */
    private val player = AudioPlayer(
        onPosition = { seconds -> launchInLifecycleScope { api.setPlaybackSpeed(seconds) {} } },
        onPlayEnd = { measureId -> launchInLifecycleScope { api.seekPlayback(measureId.toLong()) {} } },
    )

    private fun launchInLifecycleScope(block: () -> Unit) {
        // When lifecycleOwner is null, the callback is dropped, not queued.
        val coroutineScope = lifecycleOwner?.lifecycleScope ?: return
        coroutineScope.launch(Dispatchers.Main) { block() }
    }

    @Throws(IOException::class)
    override fun onPlayResultAudio(audioPath: String, startTime: Long, endTime: Long, startMeasureId: Long) {
        ErrorLogger.log("RoomController  playResultAudio $audioPath $startTime $endTime $startMeasureId ")
        // toInt keeps only the low 32 bits, so a Long beyond Int range, such as 2147483648,
        // becomes -2147483648.
        playAudioSegment(audioPath, startTime.toInt(), endTime.toInt(), startMeasureId.toInt())
    }

    @Throws(IOException::class)
    private fun playAudioSegment(audioPath: String, startTime: Int, endTime: Int, startMeasureId: Int) {
        ErrorLogger.log("MusicAiLog  transcriber  playResultAudio")
        player.play(audioPath, startTime, endTime, startMeasureId)
    }

    override fun stopResultAudio() {
        ErrorLogger.log("RoomController stopResultAudio")
        stopAudioPlay()
    }

    private fun stopAudioPlay() {
        ErrorLogger.log("MusicAiLog  transcriber  stopAudioPlay")
        // Stopping calls release on the same player instance that every onPlayResultAudio call
        // also uses.
        player.release()
    }
}
