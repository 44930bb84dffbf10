package com.fendabex.drariria.sdk;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fendabex.drariria.DraririaSdk;
import com.fendabex.drariria.ServerTestBase;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

/**
 * Shared part of the ad manager tests: the stand-in ad server, an SDK initialized anew for the
 * test's application (media of the manifest) and a pump that runs the main looper, its clock moving
 * slowly, until a condition holds.
 */
public abstract class ManagersTestBase {
    protected AdServer server;
    protected Activity activity;
    /** What the listeners were told, e.g. "loaded video-main". */
    protected final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void startSdk() throws Exception {
        server = AdServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServerTestBase.freshSdk();
        // A session init that failed on the way (e.g. a dropped connection) answers false: try again.
        Boolean[] initialized = {false};
        for (int attempt = 0; attempt < 3 && !initialized[0]; attempt++) {
            initialized[0] = null;
            DraririaSdk.initialize(activity, ok -> initialized[0] = ok);
            pumpUntil(() -> initialized[0] != null);
        }
        assertTrue(initialized[0]);
    }

    protected void pumpUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; events so far: " + events);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the event that starts with the given text and returns it whole. */
    protected String await(String prefix) {
        pumpUntil(() -> events.stream().anyMatch(e -> e.startsWith(prefix)));
        return events.stream().filter(e -> e.startsWith(prefix)).findFirst().get();
    }
}
