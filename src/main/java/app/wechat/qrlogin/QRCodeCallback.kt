/*
 * Receives the login QR code image bytes or an error message.
 */
package app.wechat.qrlogin

interface QRCodeCallback {
    fun onQrcodeImage(imgBuf: ByteArray)
    fun onError(msg: String)
}
