// Stand-in for Flutter's PlatformViewRegistry (Flutter's embedding is not on Maven Central).
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    /** Returns false when the view type was already registered. */
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
