package app.core.payment

/**
 * A WeChat login's authorization code, from the WeChat app or a scanned QR code; posted on
 * EventBus for the login handler to send to Dart.
 */
class WechatAuthEvent(val code: String)
