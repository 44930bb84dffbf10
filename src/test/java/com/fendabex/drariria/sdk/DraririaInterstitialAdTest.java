/*
 * Runs the interstitial ad flow end to end, through the static DraririaInterstitialAd calls and
 * the SDK instance, against the test server and network adapters. The @Before method registers one
 * listener that turns each callback into a string in the shared events list. Tests wait for those
 * strings with await and check them with contains. After showing an ad, a test polls the server's
 * views list until a new record arrives. It then reads that record's call path or network to see
 * which waterfall entry served the ad.
 */
package com.fendabex.drariria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.fendabex.drariria.DraririaError;
import com.fendabex.drariria.DraririaSdk;
import com.fendabex.drariria.interstitial.InterstitialAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Interstitial through DraririaSdk / DraririaInterstitialAd against the stand-in server and networks. */
@RunWith(RobolectricTestRunner.class)
public class DraririaInterstitialAdTest extends ManagersTestBase {

    @Before
    public void listen() {
        DraririaSdk.getInterstitialAdInstance(activity);
        DraririaInterstitialAd.setInterstitialAdListener(new InterstitialAdListener() {
            // Each callback adds text of the form "callback unitId code", which is exactly what
            // the tests pass to await and contains. onInterstitialAdLoaded has no unit id, so its
            // event is plain "loaded".
            @Override
            public void onInterstitialAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onInterstitialAdOpened(String unitId) {
                events.add("opened " + unitId);
            }

            @Override
            public void onInterstitialAdClosed(String unitId) {
                events.add("closed " + unitId);
            }

            @Override
            public void onInterstitialAdFailedToLoad(DraririaError error) {
                events.add("failedToLoad " + error.getCode());
            }

            @Override
            public void onInterstitialAdFailedToShow(String unitId, DraririaError error) {
                events.add("failedToShow " + unitId + " " + error.getCode());
            }
        });
    }

    @Test
    public void loadAndShow() {
        DraririaInterstitialAd.load("interstitial-main");
        await("loaded");
        assertTrue(DraririaInterstitialAd.isLoaded("interstitial-main"));

        // The view count is taken before show, and pumpUntil below waits for it to grow. The view
        // record can reach the server after the closed callback has already fired.
        int views = server.views.size();
        assertTrue(DraririaInterstitialAd.show());
        await("closed interstitial-main");
        assertTrue(events.contains("opened interstitial-main"));
        // A shown interstitial is used up, so the unit no longer reports loaded after it closes.
        assertFalse(DraririaInterstitialAd.isLoaded("interstitial-main"));
        pumpUntil(() -> server.views.size() > views);
        assertEquals("POST /v1/stats/interstitial/view", server.views.get(server.views.size() - 1).get("call"));
    }

    @Test
    public void unitWithoutInstancesIsNoFill() {
        DraririaInterstitialAd.load("interstitial-empty");
        // await returns the matching event, so the whole string is compared, including the NO_FILL
        // code.
        assertEquals("failedToLoad " + DraririaError.NO_FILL.getCode(), await("failedToLoad"));
    }

    @Test
    public void showBeforeLoadFails() {
        // With nothing loaded, show returns false and the listener still receives failedToShow.
        assertFalse(DraririaInterstitialAd.show());
        await("failedToShow");
    }

    @Test
    public void networkFailingToLoadFallsToNextInWaterfall() {
        DraririaInterstitialAd.load("interstitial-fallback");
        await("loaded");
        int views = server.views.size();
        // This test shows through the SDK instance rather than the static call, so both entry
        // points are exercised.
        DraririaSdk.getInterstitialAdInstance(activity).show(activity);
        await("closed interstitial-fallback");
        pumpUntil(() -> server.views.size() > views);
        // The first waterfall entry fails to load, so the view is recorded for the next entry,
        // which the record's network field names.
        assertEquals("vungle", server.views.get(server.views.size() - 1).get("network"));
    }

    @Test
    public void networkWithoutInterstitialAdapterIsSkipped() {
        long start = SystemClock.uptimeMillis();
        DraririaInterstitialAd.load("interstitial-unsupported"); // chartboost's adapter has no interstitial
        await("loaded");
        // The 10 second bound separates skipping the unsupported entry at once from waiting out
        // that entry's network timeout.
        assertTrue(SystemClock.uptimeMillis() - start < 10000); // at once, not after chartboost's network timeout
        int views = server.views.size();
        assertTrue(DraririaInterstitialAd.show());
        await("closed interstitial-unsupported");
        pumpUntil(() -> server.views.size() > views);
        assertEquals("vungle", server.views.get(server.views.size() - 1).get("network"));
    }

    @Test
    public void networkTimingOutMovesToTheNextInstance() {
        // The first network answers only after its timeout, so loading must give up on it and fill
        // from the next instance, as the view's network field then shows.
        DraririaInterstitialAd.load("interstitial-timeout"); // admob answers after its timeout
        await("loaded");
        int views = server.views.size();
        assertTrue(DraririaInterstitialAd.show());
        await("closed interstitial-timeout");
        pumpUntil(() -> server.views.size() > views);
        assertEquals("vungle", server.views.get(server.views.size() - 1).get("network"));
    }
}
