package com.dorrerix.flutter.sdk.flutter_sdk_base.util

/**
 * An error thrown in Dart, as the crash reporter gets it: its text as the message, and the Dart
 * frames set as its stack trace by whoever reports it.
 */
class FlutterError(message: String) : Throwable(message)
