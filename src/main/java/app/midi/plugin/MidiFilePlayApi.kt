/*
 * Serves Flutter's MIDI file playback calls by forwarding them to MidiUtil. setup copies a sound
 * font from the app assets into the cache directory and passes that file path to MidiUtil.init.
 * Every call returns at once, with its work on IO coroutines or a new thread, so the calls neither
 * wait for nor order one another.
 */
package app.midi.plugin

import app.midi.plugin.pigeon.MidiFilePlayHostApi
import com.dorrerix.fluidsynth.MidiUtil
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.concurrent.thread

class MidiFilePlayApi(private val binding: FlutterPluginBinding) : MidiFilePlayHostApi {

    override fun destroy() {
        GlobalScope.launch(Dispatchers.IO) {
            MidiUtil.release()
        }
    }

    override fun playMidi(midiPath: String, loop: Boolean) {
        scheduleMidiPlayback(midiPath, loop)
    }

    override fun setup(assetSoundFontName: String) {
        GlobalScope.launch(Dispatchers.IO) {
            val soundFontAssetsName = binding.flutterAssets.getAssetFilePathByName(
                assetSoundFontName
            )
            // Only the last path segment names the cache copy, e.g. "a/b/piano.sf2" gives
            // "piano.sf2".
            val soundFontName =
                soundFontAssetsName.split('/').last()
            val applicationContext = binding.applicationContext
            val file = File(applicationContext.cacheDir.path + "/" + soundFontName)
            // Copy the sound font out of the assets once, so it can be loaded from a file path
            if (!file.exists()) {
                applicationContext.assets.open(soundFontAssetsName).use { inputStream ->
                    FileOutputStream(file).use { fos ->
                        val buffer = ByteArray(4096)
                        var byteread: Int
                        // read returns -1 at end of stream, which ends the loop; each pass writes
                        // only the bytes actually read.
                        while ((inputStream.read(buffer).also { byteread = it }) > 0) {
                            fos.write(buffer, 0, byteread)
                        }
                    }
                }
            }
            MidiUtil.init(file.path)
        }
    }

    fun scheduleMidiPlayback(midiPath: String, loop: Boolean) {
        // Playback starts on a new thread after a fixed 100 ms pause; nothing here checks that
        // setup's init has finished.
        thread {
            Thread.sleep(100)
            MidiUtil.playMidi(midiPath, loop)
        }
    }

    override fun stopMidi() {
        GlobalScope.launch(Dispatchers.IO) {
            MidiUtil.stopMidi()
        }
    }
}
