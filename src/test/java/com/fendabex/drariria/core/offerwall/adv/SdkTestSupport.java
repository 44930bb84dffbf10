package com.fendabex.drariria.core.offerwall.adv;

import android.app.Activity;

import com.fendabex.drariria.DraririaSdk;
import com.fendabex.drariria.ServerTestBase;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import adserver.AdServer;

/** Shared by the ow1 screen tests: the stand-in server, an initialized SDK, waiting on the main looper. */
public final class SdkTestSupport {
    public static final String MEDIA_V1 = "1002";
    public static final String SECRET_V1 = "example-media-secret-1002";

    private SdkTestSupport() {
    }

    /** Starts the stand-in server, initializes the SDK from a plain host activity and returns that activity. */
    public static Activity initializedHost() throws Exception {
        ServerTestBase.freshSdk();
        AdServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DraririaSdk.setUserId("ow1-user");
        DraririaSdk.initialize(host, MEDIA_V1, SECRET_V1, ok -> { });
        await(DraririaSdk::isInitialize);
        return host;
    }

    /** Runs the main looper until the condition gives a value that is neither null nor false. */
    public static <T> T await(Callable<T> condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            try {
                T value = condition.call();
                if (value != null && !Boolean.FALSE.equals(value)) return value;
            } catch (Exception ignored) {
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
