/*
 * Runs each interstitial adapter through the calls InterstitialAdManager makes: loadAdapter, then
 * initializeInterstitial with an app id and child flag, then loadInterstitial for each placement,
 * then isLoadedInterstitial and showInterstitial. Events records each listener callback as a short
 * word, in order. Each test compares that list after idling the main looper. The parameters give,
 * for each network, a placement its SDK accepts and the server-parameter key under which that
 * adapter reads the placement id.
 */
package com.fendabex.drariria.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.fendabex.drariria.DraririaError;
import com.fendabex.drariria.core.AdapterLoader;
import com.fendabex.drariria.core.model.InterstitialInfo;
import com.fendabex.drariria.mediation.interstitial.MediationInterstitialAdAdapter;
import com.fendabex.drariria.mediation.interstitial.MediationInterstitialAdListener;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/** Each interstitial adapter driven as InterstitialAdManager drives it, against its SDK stand-in. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class InterstitialAdapterTest {
    /**
     * The name "{0}" labels each run with its network. Each row holds the network, a placement
     * that loads, and the serverParameters key for that placement id.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> networks() {
        return Arrays.asList(new Object[][]{
                {"admob", "ca-app-pub-0000000000000000/2000000001", "unit_id"},
                {"admanager", "ca-app-pub-0000000000000000/4000000001", "ad_unit_id"},
                {"max", "max-is-unit-1", "placement_id"},
                {"pangle", "980000002", "placement_id"},
                {"vungle", "VUNGLE_IS_1", "placement_id"},
        });
    }

    private final String network;
    private final String placement;
    private final String placementKey;
    /**
     * JUnit makes a new test instance for each test and parameter row, so events start empty every
     * time.
     */
    private final Events events = new Events();

    public InterstitialAdapterTest(String network, String placement, String placementKey) {
        this.network = network;
        this.placement = placement;
        this.placementKey = placementKey;
    }

    /**
     * Builds the meta with Gson from JSON, so its fields are set the way a server answer sets
     * them. For the "admob" row and placement P, the JSON has name "admob-is", network "admob",
     * placementId P, isBidding false and serverParameters {"unit_id": P}. Only the "max" row sets
     * isBidding to true.
     */
    private InterstitialInfo.InstanceMeta meta(String placementId) {
        // MAX shows bidding instances only
        return new Gson().fromJson("{\"name\":\"" + network + "-is\",\"network\":\"" + network + "\",\"placementId\":\"" + placementId
                + "\",\"isBidding\":" + network.equals("max") + ",\"serverParameters\":{\"" + placementKey + "\":\"" + placementId + "\"}}", InterstitialInfo.InstanceMeta.class);
    }

    /** One adapter loading every given placement at once. */
    private MediationInterstitialAdAdapter load(InterstitialInfo.InstanceMeta... metas) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediationInterstitialAdAdapter adapter = (MediationInterstitialAdAdapter) AdapterLoader.loadAdapter(getClass().getClassLoader(), network);
        Bundle bundle = new Bundle();
        bundle.putString("appId", network + "-app-1");
        bundle.putString("child_yn", "NO");
        // initializeInterstitial is where the listener is handed over, so it must come before any
        // load that reports through it.
        adapter.initializeInterstitial(activity, events, bundle);
        // Every load starts before the looper runs, so placements load side by side as the manager
        // can load them.
        for (InterstitialInfo.InstanceMeta meta : metas) {
            adapter.loadInterstitial(meta);
        }
        // Callbacks posted to the main thread run only when the looper is idled, so events stay
        // empty until this point.
        shadowOf(Looper.getMainLooper()).idle();
        return adapter;
    }

    /** Two placements loaded together: each shows once, and showing one leaves the other loaded. */
    @Test
    public void loadsAndShows() throws Exception {
        InterstitialInfo.InstanceMeta[] metas = {meta(placement), meta(placement + "2")};
        MediationInterstitialAdAdapter adapter = load(metas);
        // Two loads must give exactly two "loaded" events and nothing else, not even an
        // "initialized".
        assertEquals(Arrays.asList("loaded", "loaded"), events);

        for (InterstitialInfo.InstanceMeta meta : metas) {
            // The placement id is the failure message, which tells which of the two placements was
            // not loaded.
            assertTrue(meta.getPlacementId(), adapter.isLoadedInterstitial(meta));
            // Cleared for each placement, so each show is judged on its own: exactly opened, then
            // closed, with no click or failure.
            events.clear();
            adapter.showInterstitial("interstitial-main", meta);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("opened", "closed"), events);
            assertFalse(adapter.isLoadedInterstitial(meta)); // a shown ad is spent
        }
    }

    @Test
    public void unknownPlacementFailsTheLoad() throws Exception {
        InterstitialInfo.InstanceMeta meta = meta("no such placement");
        MediationInterstitialAdAdapter adapter = load(meta);
        // Only a "failed" entry is required, and other events may come with it; the whole list is
        // printed if it is missing.
        assertTrue(events.toString(), events.contains("failed"));
        assertFalse(adapter.isLoadedInterstitial(meta));
    }

    /** Records the events an adapter reports, the way the manager would receive them. */
    static class Events extends ArrayList<String> implements MediationInterstitialAdListener {
        public void onAdLoaded(InterstitialInfo.InstanceMeta meta) { add("loaded"); }
        public void onAdFailedToLoad(InterstitialInfo.InstanceMeta meta, DraririaError error, Bundle bundle) { add("failed"); }
        /**
         * The Bundle form of onAdLoaded records nothing, so only the meta form counts as "loaded".
         */
        public void onAdLoaded(Bundle bundle) { }
        public void onAdOpened(InterstitialInfo.InstanceMeta meta) { add("opened"); }
        public void onAdClick(InterstitialInfo.InstanceMeta meta) { add("clicked"); }
        public void onAdClosed(InterstitialInfo.InstanceMeta meta) { add("closed"); }
        public void onAdFailedToShow(InterstitialInfo.InstanceMeta meta, DraririaError error, Bundle bundle) { add("failedToShow"); }
        /**
         * Initialization callbacks are recorded too, so an unexpected one breaks the exact-list
         * checks.
         */
        public void onInitializationSucceeded(MediationInterstitialAdAdapter adapter, InterstitialInfo.InstanceMeta meta) { add("initialized"); }
        public void onInitializationFailed(MediationInterstitialAdAdapter adapter, DraririaError error, InterstitialInfo.InstanceMeta meta) { add("initFailed"); }
    }
}
