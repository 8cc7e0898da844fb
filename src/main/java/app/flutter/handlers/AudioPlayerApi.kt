/*
 * Plays audio for Flutter with one MediaPlayer per path, held in players. A new request for a path
 * first stops and releases any player under that same path, while different paths can play at the
 * same time. Asset playback opens the asset through AssetImageLoader and passes its offset and
 * length. URL or file playback passes the path itself. Each player is prepared synchronously,
 * optionally seeked, and starts from a listener. On completion it replies success and removes its
 * entry. stop and onDetach release every player.
 */
package app.flutter.handlers

import android.media.MediaPlayer
import android.os.Build
import io.flutter.FlutterInjector
import plugin.base.ActivityAwarePlugin
import logging.ErrorLogger
import assets.image.AssetImageLoader
import flutter.sdk.bridge.ErrorMaps.AudioHostApi
import flutter.sdk.bridge.ErrorMaps.Reply

class AudioPlayerApi : ActivityAwarePlugin(), AudioHostApi {
    /**
     * Keyed by the exact path string passed in. "a.mp3" and "packages/x/a.mp3" are therefore
     * separate entries.
     */
    private val players = HashMap<String, MediaPlayer>()
    override fun playAssetsTime(path: String, time: Long, callback: Reply<Void>?) {
        playAssetAt(path, time, callback)
    }

    override fun playAssetsPackage(path: String, packageName: String, callback: Reply<Void>?) {
        // For example, path "sounds/ding.mp3" in package "ui_kit" becomes
        // "packages/ui_kit/sounds/ding.mp3". That prefixed string is also the key in players.
        playAssets("packages/$packageName/$path", callback)
    }

    override fun playAssets(path: String, callback: Reply<Void>?) {
        // With no activity it returns without calling the callback.
        currentActivity() ?: return

        // Stopping first makes a repeated request for the same path restart playback instead of
        // layering a second player.
        stopAndReleasePlayer(path)

        ErrorLogger.log("nativelog AudioPigeonImpl playAssets " + path + ",  " + FlutterInjector.instance().flutterLoader().getLookupKeyForAsset(path))
        val descriptor = AssetImageLoader.openImageAsset(currentActivity()!!, path)
        val player = MediaPlayer().apply {
            // The player keeps its own copy of the descriptor, so the asset's is closed once set.
            descriptor.use { setDataSource(it.fileDescriptor, it.startOffset, it.length) }
            prepare()
            setOnPreparedListener {
                // 装载完毕回调
                start()
            }
            setOnCompletionListener {
                // Replies once per playback, then frees the key so the path can be played again.
                callback?.onSuccess(null)
                releasePlayer(path)
            }
        }
        players[path] = player
    }

    override fun playTime(path: String, time: Long, callback: Reply<Void>?) {
        playUrlAt(path, time, callback)
    }

    override fun play(path: String, callback: Reply<Void>?) {
        // There is no activity check here, because a file path or URL needs no asset lookup.
        stopAndReleasePlayer(path)

        val player = MediaPlayer().apply {
            setDataSource(path)
            prepare()
            setOnPreparedListener {
                // 装载完毕回调
                start()
            }
            setOnCompletionListener {
                callback?.onSuccess(null)
                releasePlayer(path)
            }
        }
        players[path] = player
    }

    override fun onDetach() {
        super.onDetach()
        stop()
    }

    fun playAssetAt(path: String, startTime: Long, callback: Reply<Void>?) {
        stopAndReleasePlayer(path)
        // Unlike playAssets there is no activity check here, so the !! throws NullPointerException
        // when none is attached.
        val descriptor = AssetImageLoader.openImageAsset(currentActivity()!!, path)
        val player = MediaPlayer().apply {
            // The player keeps its own copy of the descriptor, so the asset's is closed once set.
            descriptor.use { setDataSource(it.fileDescriptor, it.startOffset, it.length) }
            prepare()
            // startTime is in milliseconds. From API 26, SEEK_CLOSEST seeks to the exact position.
            // Older versions take an Int, so the Long is narrowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                seekTo(startTime, MediaPlayer.SEEK_CLOSEST)
            } else {
                seekTo(startTime.toInt())
            }
            // Playback begins only after the seek finishes, so it starts at startTime rather than
            // at 0.
            setOnSeekCompleteListener {
                // 跳转时间点完毕
                start()
            }
            setOnCompletionListener {
                callback?.onSuccess(null)
                releasePlayer(path)
            }
        }
        players[path] = player
    }

    fun playUrlAt(path: String, startTime: Long, callback: Reply<Void>?) {
        stopAndReleasePlayer(path)
        val player = MediaPlayer().apply {
            setDataSource(path)
            prepare()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                seekTo(startTime, MediaPlayer.SEEK_CLOSEST)
            } else {
                seekTo(startTime.toInt())
            }
            setOnSeekCompleteListener {
                // 跳转时间点完毕
                start()
            }
            setOnCompletionListener {
                // 播放结束回调
                callback?.onSuccess(null)
                releasePlayer(path)
            }

        }
        players[path] = player
    }


    /**
     * Releases without calling stop. It is called from completion listeners, where playback has
     * already ended.
     */
    fun releasePlayer(key: String) {
        players[key]?.let {
            it.release()
            players.remove(key)
        }
    }

    /**
     * Does nothing when no player is stored under key.
     */
    fun stopAndReleasePlayer(key: String) {
        players[key]?.let {
            it.stop()
            it.release()
            players.remove(key)
        }
    }

    /**
     * Failures from setDataSource or prepare are reported through onError. MediaPlayer gives the
     * duration in milliseconds, which is widened to Long.
     */
    override fun getAudioDuration(path: String, callback: Reply<Long>?) : Unit {
        try {
            MediaPlayer().apply {
                setDataSource(path)
                prepare()
                setOnPreparedListener {
                    // 装载完毕回调
                    callback?.onSuccess(duration.toLong())
                    release()
                }
            }
        }catch (e: Exception){
            callback?.onError(e)
        }

    }

    override fun stop() {
        // Clearing after the loop avoids changing the map while iterating. Stopped players never
        // call their completion callbacks.
        for ((key, player) in players) {
            player.stop()
            player.release()
        }
        players.clear()
    }
}
