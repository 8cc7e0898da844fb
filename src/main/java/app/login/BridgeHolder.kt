package app.login

import io.flutter.plugin.common.BinaryMessenger

abstract class BridgeHolder {
    companion object {
        /**
         * initBridge must run before any LoginPlugin send, or reading bridge throws.
         */
        lateinit var bridge: LoginMessages.Bridge

        fun initBridge(argBinaryMessenger: BinaryMessenger) {
            bridge = LoginMessages.Bridge(argBinaryMessenger)
        }
    }
}
