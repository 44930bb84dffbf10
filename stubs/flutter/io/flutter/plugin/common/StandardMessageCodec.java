// Stand-in for Flutter's StandardMessageCodec (Flutter's embedding is not on Maven Central).
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
