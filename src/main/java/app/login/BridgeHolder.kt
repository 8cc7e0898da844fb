/*
 * Keeps one process-wide login callback API, built from a messenger by initBridge; reading bridge
 * before that call throws.
 */
package app.login

import app.login.pigeon.OneKeyLoginMessages as LoginMessages
import io.flutter.plugin.common.BinaryMessenger

abstract class BridgeHolder {
    companion object {
        lateinit var bridge: LoginMessages.OneKeyLoginFlutterApi

        fun initBridge(argBinaryMessenger: BinaryMessenger) {
            bridge = LoginMessages.OneKeyLoginFlutterApi(argBinaryMessenger)
        }
    }
}
