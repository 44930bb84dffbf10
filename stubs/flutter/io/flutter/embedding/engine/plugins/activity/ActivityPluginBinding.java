// Stand-in for Flutter's ActivityPluginBinding (Flutter's embedding is not on Maven Central).
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}
