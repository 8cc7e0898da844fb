/*
 * Keeps one shared ApiBridgeApi built from a BinaryMessenger; setup must run before bridge is
 * read, or lateinit throws.
 */
package app.flutter.handlers

import bridge.ApiBridgeMessages
import io.flutter.plugin.common.BinaryMessenger

abstract class ApiBridgeHolder {
    companion object {
        lateinit var bridge: ApiBridgeMessages.ApiBridgeApi

        fun setup(argBinaryMessenger: BinaryMessenger) {
            bridge = ApiBridgeMessages.ApiBridgeApi(argBinaryMessenger)
        }
    }
}
