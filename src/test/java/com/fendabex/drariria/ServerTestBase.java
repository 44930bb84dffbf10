package com.fendabex.drariria;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fendabex.drariria.core.DraririaCore;
import com.fendabex.drariria.listener.DraririaInitializeListener;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import adserver.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Tests against the stand-in ad server (stubs/server): starts it, gives each test the server's
 * data-file state, a fresh SDK state and an Activity, and runs the main looper while a test
 * waits for the SDK's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected static final String MEDIA_ID = "1001";
    protected static final String MEDIA_SECRET = "example-media-secret-1001";

    protected AdServer server;
    protected Activity activity;

    @Before
    public void startServerAndSdk() throws Exception {
        server = AdServer.start();
        server.reset();
        dropSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A fresh SDK state (no initialized DraririaCore), also for the tests that run after these. */
    @After
    public void dropSdk() throws Exception {
        Field instance = DraririaCore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Calls an initialize overload and returns what its listener got. */
    protected static boolean initialize(Consumer<DraririaInitializeListener> call) throws InterruptedException {
        AtomicReference<Boolean> result = new AtomicReference<>();
        call.accept(result::set);
        await(() -> result.get() != null);
        return result.get();
    }
}
