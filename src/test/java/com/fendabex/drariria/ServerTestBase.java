package com.fendabex.drariria;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fendabex.drariria.core.DraririaCore;
import com.fendabex.drariria.core.interstitial.InterstitialAdManager;
import com.fendabex.drariria.core.offerwall.OfferwallManager;
import com.fendabex.drariria.core.rewarded.RewardedVideoManager;
import com.fendabex.drariria.core.rewardedinterstitial.RewardedInterstitialAdImpl;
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

    /**
     * A fresh SDK, as a new process has it: the SDK's singletons (which hold an earlier test's
     * session, media and activity) dropped. Every test that uses the SDK starts with it.
     */
    @After
    public void dropSdk() throws Exception {
        freshSdk();
    }

    public static void freshSdk() throws Exception {
        for (Class<?> c : new Class<?>[]{DraririaCore.class, RewardedVideoManager.class, InterstitialAdManager.class,
                RewardedInterstitialAdImpl.class, OfferwallManager.class}) {
            Field f = c.getDeclaredField(c == OfferwallManager.class ? "sInstance" : "instance");
            f.setAccessible(true);
            f.set(null, null);
        }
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
