// Stand-in for Flutter's MessageCodec (Flutter's embedding is not on Maven Central): the stand-in
// engine passes objects as they are, so a codec only names the encoding a platform view expects.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
