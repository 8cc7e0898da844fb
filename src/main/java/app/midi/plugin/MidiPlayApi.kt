/*
 * Serves Flutter's live MIDI calls by converting the Long arguments to Int and forwarding most of
 * them to a single MidiNoteUtil call. setup must complete first: it copies a sound font from the
 * assets into the cache directory, initializes MidiNoteUtil with it and then reports success. Only
 * setup and destroy leave the calling thread; every other call runs on it.
 */
package app.midi.plugin

import app.midi.plugin.pigeon.MidiPlayHostApi
import app.midi.plugin.pigeon.MidiPlayResult
import com.dorrerix.fluidsynth.MidiNoteUtil
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MidiPlayApi(private val binding: FlutterPluginBinding) : MidiPlayHostApi {

    override fun destroy() {
        GlobalScope.launch(Dispatchers.IO) {
            MidiNoteUtil.release()
        }
    }

    override fun noteOn(channel: Long, key: Long, velocity: Long) {
        sendNoteOn(channel, key, velocity)
    }

    override fun programChange(channel: Long) {
        sendProgramChange(channel)
    }

    override fun resetControllers(channel: Long) {
        sendResetControllers(channel)
    }

    override fun controlChange(channel: Long, control: Long) {
        sendControlChange(channel, control)
    }

    override fun pitchBend(channel: Long, value: Long) {
        sendPitchBend(channel, value)
    }

    override fun volume(channel: Long, volume: Long) {
        sendVolume(channel, volume)
    }

    override fun controlEvent(channel: Long, bank: Long, program: Long) {
        sendControlEvent(channel, bank, program)
    }

    override fun bank(channel: Long) {
        sendBank(channel)
    }

    override fun resetSynth() {
        // Runs on the calling thread, unlike setup and destroy.
        MidiNoteUtil.stopAllChannels()
    }

    override fun setup(
        assetSoundFontName: String,
        callback: MidiPlayResult<Void>?,
    ) {
        // Success is reported only after the copy and MidiNoteUtil.init return; the reply is sent
        // on the main thread, where Flutter channel replies belong.
        GlobalScope.launch(Dispatchers.IO) {
            val soundFontAssetsName = binding.flutterAssets.getAssetFilePathByName(
                assetSoundFontName
            )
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
                        while ((inputStream.read(buffer).also { byteread = it }) > 0) {
                            fos.write(buffer, 0, byteread)
                        }
                    }
                }
            }
            MidiNoteUtil.init(file.path)
            withContext(Dispatchers.Main) {
                callback?.success(null)
            }
        }
    }

    override fun ignoreEvent(channel: Long, value: Long) {
        onIgnoredEvent(channel, value)
    }

    override fun panChannel(channel: Long, key: Long) {
        sendPan(channel, key)
    }


    /**
     * MidiNoteUtil takes the key before the channel, so the arguments are swapped here.
     */
    fun sendNoteOn(channel: Long, key: Long, velocity: Long) {
        MidiNoteUtil.noteOn(key.toInt(), channel.toInt(), velocity.toInt())
    }

    /**
     * Stops sound on the whole channel; no program number is passed.
     */
    fun sendProgramChange(channel: Long) {
        MidiNoteUtil.stopChannel(channel.toInt())
    }

    /**
     * Selects the instrument on the channel from the bank and program numbers.
     */
    fun sendControlEvent(channel: Long, bank: Long, program: Long) {
        MidiNoteUtil.changeInstrument(
            channel.toInt(),
            bank.toInt(),
            program.toInt()
        )
    }

    fun sendControlChange(channel: Long, control: Long) {
        // The control value is applied as the channel's modulation.
        MidiNoteUtil.setModulation(channel.toInt(), control.toInt())
    }

    fun sendVolume(channel: Long, volume: Long) {
        MidiNoteUtil.setChannelVolume(channel.toInt(), volume.toInt())
    }

    fun sendPitchBend(channel: Long, value: Long) {
        // Passes the bend value through unchanged after the Int conversion.
        MidiNoteUtil.pitchBend(channel.toInt(), value.toInt())
    }

    /**
     * Accepts the event and does nothing with it.
     */
    fun onIgnoredEvent(channel: Long, value: Long) {}

    /**
     * Releases the given key on the channel, with the key again ahead of the channel.
     */
    fun sendPan(channel: Long, key: Long) {
        MidiNoteUtil.noteOff(key.toInt(), channel.toInt())
    }

    /**
     * Releases the sustain pedal on the channel.
     */
    fun sendBank(channel: Long) {
        MidiNoteUtil.releaseSustain(channel.toInt())
    }

    /**
     * Holds the sustain pedal on the channel.
     */
    fun sendResetControllers(channel: Long) {
        MidiNoteUtil.holdSustain(channel.toInt())
    }

}
