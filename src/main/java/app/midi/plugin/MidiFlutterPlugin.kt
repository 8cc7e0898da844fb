/*
 * Registers one MidiPlayApi and one MidiFilePlayApi as the Pigeon host handlers on the engine's
 * messenger when attached, and clears both when detached.
 */
package app.midi.plugin

import app.midi.plugin.pigeon.MidiFilePlayHostApi
import app.midi.plugin.pigeon.MidiPlayHostApi
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding

class MidiFlutterPlugin() : FlutterPlugin {
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        MidiPlayHostApi.setUp(
            flutterPluginBinding.binaryMessenger, MidiPlayApi(flutterPluginBinding)
        )
        MidiFilePlayHostApi.setUp(
            flutterPluginBinding.binaryMessenger, MidiFilePlayApi(flutterPluginBinding)
        )
    }

    /**
     * Setting null handlers stops channel calls from reaching the instances created on attach.
     */
    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        MidiPlayHostApi.setUp(
            binding.binaryMessenger, null
        )
        MidiFilePlayHostApi.setUp(
            binding.binaryMessenger, null
        )
    }
}
