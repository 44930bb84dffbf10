/*
 * Robolectric tests of the Flutter AdPopcorn plugin, driven through a PluginHost that carries
 * method-channel calls to it and records in sentToDart what the plugin sends back. The tests check
 * three things: init followed by openOfferWall starts the offerwall activity, and closing that
 * screen with back sends one closed message. A call made while detached for a configuration change
 * still gets an answer. An empty user id and an unknown method are both refused.
 */
package com.ixleren.offerwall.flutter_adpopcorn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.igaworks.adpopcorn.renewal.ApRewardWebOfferWallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import io.flutter.standin.PluginHost;

@RunWith(RobolectricTestRunner.class)
public class FlutterAdpopcornPluginTest {

    @Test
    public void openOfferWallShowsTheScreenAndReportsItsClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PluginHost host = new PluginHost(activity);
        host.add(new FlutterAdpopcornPlugin());

        assertEquals("success", host.call("flutter_adpopcorn", "init", null).kind);
        assertEquals("success", host.call("flutter_adpopcorn", "openOfferWall", null).kind);
        // Robolectric records started activities without launching them, so the offerwall screen
        // is built from the recorded Intent by hand.
        Intent started = shadowOf(activity).getNextStartedActivity();
        ApRewardWebOfferWallActivity screen =
                Robolectric.buildActivity(ApRewardWebOfferWallActivity.class, started).setup().get();
        screen.onBackPressed();

        assertTrue(screen.isFinishing());
        assertEquals(Collections.singletonList("flutter_adpopcorn/closed"), host.sentToDart);
    }

    /** A call while no activity is attached (a configuration change) still gets its answer. */
    @Test
    public void callWithoutActivityIsAnswered() {
        PluginHost host = new PluginHost(Robolectric.buildActivity(Activity.class).setup().get());
        FlutterAdpopcornPlugin plugin = new FlutterAdpopcornPlugin();
        host.add(plugin);
        plugin.onDetachedFromActivityForConfigChanges();

        PluginHost.Answer answer = host.call("flutter_adpopcorn", "init", null);
        // The answer may arrive through a posted message, so the main looper is idled before its
        // kind is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("success", answer.kind);
    }

    @Test
    public void emptyUserIdAndUnknownMethodsAreRefused() {
        PluginHost host = new PluginHost(Robolectric.buildActivity(Activity.class).setup().get());
        host.add(new FlutterAdpopcornPlugin());

        PluginHost.Answer answer = host.call("flutter_adpopcorn", "setUserId", Collections.singletonMap("userId", ""));
        assertEquals("-3", answer.errorCode);
        assertEquals("notImplemented", host.call("flutter_adpopcorn", "showBanner", null).kind);
    }
}
