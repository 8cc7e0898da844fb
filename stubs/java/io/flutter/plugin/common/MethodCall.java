// Stand-in for the Flutter engine (a host program that is not here): io.flutter's MethodCall.
package io.flutter.plugin.common;

/** A method name and its arguments, as Dart sends them on a method channel. */
public final class MethodCall {
  public final String method;
  public final Object arguments;

  public MethodCall(String method, Object arguments) {
    this.method = method;
    this.arguments = arguments;
  }
}
