// Stand-in for the Flutter engine (a host program that is not here): io.flutter's FlutterException.
package io.flutter.plugin.common;

/** An error envelope of a method call: its code, message and details. */
public class FlutterException extends RuntimeException {
  public final String code;
  public final Object details;

  FlutterException(String code, String message, Object details) {
    super(message);
    this.code = code;
    this.details = details;
  }
}
