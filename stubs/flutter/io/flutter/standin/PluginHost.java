// Stand-in host doing the Flutter engine's part (Flutter's engine is not on Maven Central): it
// attaches plug-ins to itself and to an activity, delivers each method call from the Dart side to
// the handler registered on the call's channel, and keeps the calls the plug-ins send to Dart.
package io.flutter.standin;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistry;

public class PluginHost implements BinaryMessenger, PlatformViewRegistry, ActivityPluginBinding {
    private final Activity activity;
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, PlatformViewFactory> viewFactories = new HashMap<>();
    /** The calls the plug-ins sent to the Dart side, as "channel/method". */
    public final List<String> sentToDart = new ArrayList<>();

    public PluginHost(Activity activity) {
        this.activity = activity;
    }

    /** Attaches the plug-in to this engine and, when it is ActivityAware, to the activity. */
    public void add(FlutterPlugin plugin) {
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(activity.getApplicationContext(), this, this));
        if (plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(this);
        }
    }

    /** Delivers a call from the Dart side; a channel without a handler answers not implemented. */
    public Answer call(String channel, String method, Object arguments) {
        Answer answer = new Answer();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            answer.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), answer);
        }
        return answer;
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, MethodCall call) {
        sentToDart.add(channel + "/" + call.method);
    }

    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        return viewFactories.put(viewTypeId, factory) == null;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /** The answer a handler gave through its Result ("pending" until it answers). */
    public static final class Answer implements MethodChannel.Result {
        public String kind = "pending";
        public Object value;
        public String errorCode;
        public String errorMessage;

        @Override
        public void success(Object result) {
            kind = "success";
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            kind = "error";
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            value = errorDetails;
        }

        @Override
        public void notImplemented() {
            kind = "notImplemented";
        }

        @Override
        public String toString() {
            return "error".equals(kind) ? kind + " " + errorCode + ": " + errorMessage : kind + " " + value;
        }
    }
}
