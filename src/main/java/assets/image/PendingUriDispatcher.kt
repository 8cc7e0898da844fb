/*
 * Holds at most one URI until markReady, then sends it through StorageBridgeHolder.bridge; each
 * later call before readiness overwrites the previous one, so only the latest URI is kept.
 */
package assets.image

import app.flutter.handlers.StorageBridgeHolder

/**
 * 缓存flutter未就绪时的uri, Flutter就绪后发送该uri
 */
object PendingUriDispatcher {

    private var pendingUri: String = ""

    /**
     * Flutter 是否已具备接收消息的条件
     */
    private var isReady = false

    /**
     * 发送uri或缓存（Flutter未就绪时）
     */
    fun dispatchUri(uri: String) {
        if (isReady) {
            StorageBridgeHolder.bridge.sendUri(uri) {}
        } else {
            pendingUri = uri
        }
    }

    /**
     * Flutter就绪，若存在待发送的uri则立即发送
     */
    fun markReady() {
        isReady = true
        // An empty string means nothing is pending.
        if (pendingUri.isEmpty()) return
        dispatchUri(pendingUri)
    }
}
