/*
 * Keeps one shared StorageApi built from a BinaryMessenger; setup must run before bridge is read,
 * or lateinit throws.
 */
package app.flutter.handlers

import flutter.sdk.bridge.PushLinkerMessages
import io.flutter.plugin.common.BinaryMessenger

abstract class StorageBridgeHolder {
    companion object {
        lateinit var bridge: PushLinkerMessages.StorageApi

        fun setup(argBinaryMessenger: BinaryMessenger) {
            bridge = PushLinkerMessages.StorageApi(argBinaryMessenger)
        }
    }
}
