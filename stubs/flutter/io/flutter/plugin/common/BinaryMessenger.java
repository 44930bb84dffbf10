// Stand-in for the Flutter engine's BinaryMessenger (Flutter's embedding is not on Maven Central):
// carries method calls between a channel name and its handler, without the binary codec.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Registers (or, with null, removes) the handler that receives the calls sent to a channel. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Sends a call from the platform side to the Dart side of a channel. */
    void send(String channel, MethodCall call);
}
