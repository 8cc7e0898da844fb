package flutter.tuner.plugin.audio

/**
 * Receives coordinates; RecordController forwards them to Dart.
 */
interface LocationListener {
    fun onLocation(latitude: Double, longitude: Double)
}
