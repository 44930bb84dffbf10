/*
 * Drives FlutterDTPlugin through PluginHost. PluginHost routes a method call on the "flutter_dt"
 * channel to the plugin and exposes the answer's kind and error code, plus the list of messages
 * the plugin sent to Dart.
 */
package com.cynovel.offerwall.flutter_dt;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.flutter.standin.PluginHost;

@RunWith(RobolectricTestRunner.class)
public class FlutterDTPluginTest {

    @Test
    public void methodCallsAreAnsweredThroughTheChannel() {
        PluginHost host = new PluginHost(Robolectric.buildActivity(Activity.class).setup().get());
        host.add(new FlutterDTPlugin());

        Map<String, Object> args = new HashMap<>();
        args.put("appId", "12345");
        args.put("securityToken", "token");
        args.put("userId", "user-1");
        // All three arguments are present, so initialization must answer success.
        assertEquals("success", host.call("flutter_dt", "initAndSetUserId", args).kind);
        assertEquals("success", host.call("flutter_dt", "showOfferWall", null).kind);
        // showOfferWall must leave exactly one message sent to Dart, named
        // "flutter_dt/onAdAvailable", and nothing else.
        assertEquals(Collections.singletonList("flutter_dt/onAdAvailable"), host.sentToDart);
        // A method the plugin does not handle must answer notImplemented rather than an error.
        assertEquals("notImplemented", host.call("flutter_dt", "requestCurrency", null).kind);
    }

    @Test
    public void firstMissingArgumentIsReported() {
        PluginHost host = new PluginHost(Robolectric.buildActivity(Activity.class).setup().get());
        host.add(new FlutterDTPlugin());

        Map<String, Object> args = new HashMap<>();
        args.put("appId", "12345");
        args.put("userId", "user-1");
        // securityToken is left out while appId and userId are present, so the call must fail with
        // error code "-2".
        assertEquals("-2", host.call("flutter_dt", "initAndSetUserId", args).errorCode);
    }
}
