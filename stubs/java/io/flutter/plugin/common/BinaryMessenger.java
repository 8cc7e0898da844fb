// Stand-in for the Flutter engine (a host program that is not here): io.flutter's BinaryMessenger,
// only the members the app calls.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/** Sends binary messages to Dart and receives Dart's messages on named channels. */
public interface BinaryMessenger {
  void send(String channel, ByteBuffer message);

  void send(String channel, ByteBuffer message, BinaryReply callback);

  void setMessageHandler(String channel, BinaryMessageHandler handler);

  interface BinaryMessageHandler {
    void onMessage(ByteBuffer message, BinaryReply reply);
  }

  interface BinaryReply {
    void reply(ByteBuffer reply);
  }
}
