/*
 * Plays local files and Flutter assets through Android MediaPlayer for calls from Flutter, keeping
 * at most one stored player per path string in players. Each play variant first stops and releases
 * any player already stored under that path, then builds a new player and prepares it
 * synchronously. It stores the new player under the same path, and on completion replies success
 * and removes it through releasePlayer. The timed variants seek before starting, and the asset
 * variants read through a file descriptor opened with the current activity. stop(), which also
 * runs when the activity detaches, releases every stored player.
 */
package app.pigeon.impl

import android.media.MediaPlayer
import android.os.Build
import plugin.base.ActivityAwarePlugin
import app.image.asset.AssetLoader
import flutter.sdk.bridge.ErrorMaps.AudioHostApi
import flutter.sdk.bridge.ErrorMaps.Reply
import io.flutter.FlutterInjector
import timber.log.Timber

class AudioPlayerApi : ActivityAwarePlugin(), AudioHostApi {
    /**
     * Keyed by the exact path string passed in, so "a.mp3" and "packages/ui/a.mp3" are separate
     * entries that can play side by side.
     */
    val players = hashMapOf<String, MediaPlayer>()
    /**
     * Uses a throwaway player that is never put in players, so it cannot clash with one playing
     * the same path.
     */
    override fun getAudioDuration(path: String, callback: Reply<Long>?) {
        val player = MediaPlayer()
        try {
            player.setDataSource(path)
            player.prepare()
            player.setOnPreparedListener {
                callback?.onSuccess(it.duration.toLong())
                it.release()
            }
        } catch (e: Exception) {
            // Any failure in setDataSource or prepare releases the player and reports the
            // exception through the callback.
            player.release()
            callback?.onError(e)
        }
    }

    fun releasePlayer(path: String) {
        players[path]?.also {
            it.release()
            players.remove(path)
        }
    }

    /**
     * Differs from releasePlayer only by calling stop() first, for a player that may still be
     * playing; a path with no entry is a no-op.
     */
    fun stopAndReleasePlayer(path: String) {
        players[path]?.also {
            it.stop()
            it.release()
            players.remove(path)
        }
    }

    override fun stop() {
        // Stops and releases every entry without removing it during the loop, since removing from
        // a HashMap while iterating it throws ConcurrentModificationException.
        players.forEach { (path, player) ->
            player.stop()
            player.release()
        }
        // Emptied only after the loop, so no released player is left behind in the map.
        players.clear()
    }

    override fun play(path: String, callback: Reply<Void?>?) {
        // Replaying a path ends the earlier player on that path instead of layering two sounds.
        stopAndReleasePlayer(path)

        val player = MediaPlayer()
        player.setDataSource(path)
        player.prepare()
        player.setOnPreparedListener {
            player.start()
        }
        player.setOnCompletionListener {
            callback?.onSuccess(null)
            releasePlayer(path)
        }

        // Stored after the listeners are set; the completion listener removes this entry again.
        players[path] = player
    }

    override fun playAssets(path: String, callback: Reply<Void?>?) {
        // With no attached activity this returns at once and the callback is never called.
        if (currentActivity === null) return
        stopAndReleasePlayer(path)

        Timber.d("nativelog AudioPigeonImpl playAssets $path,  ${FlutterInjector.instance().flutterLoader().getLookupKeyForAsset(path)}")
        val descriptor = AssetLoader.openImageAsset(currentActivity!!, path)
        val player = MediaPlayer()
        // The player keeps its own copy of the descriptor, so the asset's is closed once set.
        descriptor.use {
            player.setDataSource(it.fileDescriptor, it.startOffset, it.length)
        }
        player.prepare()
        player.setOnPreparedListener {
            player.start()
        }
        player.setOnCompletionListener {
            callback?.onSuccess(null)
            releasePlayer(path)
        }
        players[path] = player
    }

    override fun playAssetsTime(
        assetPath: String,
        startTimeMilliSecond: Long,
        callback: Reply<Void?>?
    ) {
        seekAndPlayAsset(assetPath, startTimeMilliSecond, callback)
    }

    override fun playTime(
        path: String,
        startTimeMilliSecond: Long,
        callback: Reply<Void?>?
    ) {
        seekAndPlayFile(path, startTimeMilliSecond, callback)
    }

    override fun onDetachedFromActivity() {
        super.onDetachedFromActivity()
        // Stops every player when the activity goes, so no sound keeps playing after the activity is gone.
        stop()
    }

    fun seekAndPlayAsset(
        path: String,
        ms: Long,
        callback: Reply<Void?>?
    ) {
        stopAndReleasePlayer(path)
        // currentActivity!! throws when no activity is attached; playAssets checks for this, but
        // this path does not.
        val descriptor = AssetLoader.openImageAsset(currentActivity!!, path)
        val player = MediaPlayer()
        // The player keeps its own copy of the descriptor, so the asset's is closed once set.
        descriptor.use {
            player.setDataSource(it.fileDescriptor, it.startOffset, it.length)
        }
        player.prepare()
        // The two-argument seekTo with SEEK_CLOSEST exists from API 26 (O); older releases take an
        // Int and use the player's default seek mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            player.seekTo(ms, MediaPlayer.SEEK_CLOSEST)
        } else {
            // Only start times up to Int.MAX_VALUE milliseconds (about 24.8 days) survive the
            // conversion; 1500 stays 1500.
            player.seekTo(ms.toInt())
        }
        player.setOnSeekCompleteListener {
            player.start()
        }
        player.setOnCompletionListener {
            callback?.onSuccess(null)
            releasePlayer(path)
        }
        players[path] = player
    }

    fun seekAndPlayFile(path: String, ms: Long, callback: Reply<Void?>?) {
        stopAndReleasePlayer(path)
        val player = MediaPlayer()
        player.setDataSource(path)
        player.prepare()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            player.seekTo(ms, MediaPlayer.SEEK_CLOSEST)
        } else {
            player.seekTo(ms.toInt())
        }
        player.setOnSeekCompleteListener {
            player.start()
        }
        player.setOnCompletionListener {
            callback?.onSuccess(null)
            releasePlayer(path)
        }
        players[path] = player
    }

    override fun playAssetsPackage(
        path: String,
        packageName: String,
        callback: Reply<Void?>?
    ) {
        // Builds the Flutter package asset path, e.g. packageName "ui" and path "a.mp3" become
        // "packages/ui/a.mp3", which is also the key used in players.
        playAssets("packages/${packageName}/$path", callback)
    }
}
