package adtype

/** The events of an ad that are reported: requested, shown, clicked, closed. */
enum class AdEvent {
    REQUEST, SUCCESS, CLICK, CLOSE
}
