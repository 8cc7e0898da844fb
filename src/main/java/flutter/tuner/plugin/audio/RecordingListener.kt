package flutter.tuner.plugin.audio

/**
 * Receives each recorded frame's pitch (Hz) and level (dB); RecordController forwards them to Dart.
 */
interface RecordingListener {
    fun onPitch(pitch: Double, db: Double)
}
