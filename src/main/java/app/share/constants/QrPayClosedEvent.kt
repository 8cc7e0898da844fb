package app.share.constants

/**
 * Posted as the QR pay page closes: the order's status is no longer polled.
 */
class QrPayClosedEvent
