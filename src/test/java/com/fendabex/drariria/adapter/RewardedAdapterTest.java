/*
 * Runs each rewarded video adapter through the calls RewardedVideoManager makes:
 * AdapterLoader.load, then initialize with a user id, the listener and a Bundle of app id,
 * signature and network timeout, then loadWithSdkInitialize, then isLoaded and showVideo. Events
 * turns each listener callback into a string carrying its key detail, such as "loaded " followed
 * by the network and placement id, or "failed " followed by the result code. Each test compares
 * that list after idling the main looper. The timeout test moves the looper's clock forward, so
 * delayed work fires without real waiting.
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
import com.fendabex.drariria.DraririaNetworkResult;
import com.fendabex.drariria.core.AdapterLoader;
import com.fendabex.drariria.core.model.MediaInfo;
import com.fendabex.drariria.core.model.NetworkResponseData;
import com.fendabex.drariria.core.model.UnitInfo;
import com.fendabex.drariria.core.model.request.RVLoadRequest;
import com.fendabex.drariria.mediation.AbsMediationRewardedVideoAdAdapter;
import com.fendabex.drariria.mediation.reward.IMediationRewardedVideoAdListener;
import com.fendabex.drariria.reward.RewardItem;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** Each rewarded video adapter driven as RewardedVideoManager drives it, against its SDK stand-in. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class RewardedAdapterTest {
    /**
     * Each row is a network name and a placement id its SDK accepts; the run is labelled with the
     * network.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> networks() {
        return Arrays.asList(new Object[][]{
                {"admob", "ca-app-pub-0000000000000000/1000000001"},
                {"max", "max-rv-unit-1"},
                {"pangle", "980000001"},
                {"vungle", "VUNGLE_RV_1"},
                {"chartboost", "Rewarded"},
        });
    }

    private final String network;
    private final String placement;
    /**
     * JUnit makes a new test instance for each test and row, so the recorded events start empty.
     */
    private final Events events = new Events();

    public RewardedAdapterTest(String network, String placement) {
        this.network = network;
        this.placement = placement;
    }

    /**
     * Builds a fresh activity and adapter on every call. The tests that do not exercise the
     * timeout pass 0, and the timeout test passes 500 milliseconds.
     */
    private AbsMediationRewardedVideoAdAdapter initialized(int networkTimeout) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AbsMediationRewardedVideoAdAdapter adapter = (AbsMediationRewardedVideoAdAdapter) AdapterLoader.load(getClass().getClassLoader(), network);
        Bundle params = new Bundle();
        params.putString("app_id", network + "-app-1");
        params.putString("app_signature", network + "-signature-1");
        params.putInt("networkTimeout", networkTimeout);
        // The listener is handed over here, so initialize must come before any load or show that
        // reports through it.
        adapter.initialize(activity, "user-1", events, params);
        return adapter;
    }

    private void load(AbsMediationRewardedVideoAdAdapter adapter, String placementId) {
        // The request carries only the placement and the network name; the idle then runs the
        // callbacks the load posted.
        adapter.loadWithSdkInitialize(new RVLoadRequest.Builder(placementId).withNetworkName(network).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(AbsMediationRewardedVideoAdAdapter adapter, String placementId) {
        // Cleared first, so the list afterwards holds only what the show produced.
        events.clear();
        // showVideo takes a NetworkMeta, built here from JSON with only networkName and
        // placementId, for example {"networkName":"vungle","placementId":"VUNGLE_RV_1"}.
        UnitInfo.NetworkMeta meta = new Gson().fromJson("{\"networkName\":\"" + network + "\",\"placementId\":\"" + placementId + "\"}", UnitInfo.NetworkMeta.class);
        adapter.showVideo("video-main", meta);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsShowsAndRewards() throws Exception {
        AbsMediationRewardedVideoAdAdapter adapter = initialized(0);
        load(adapter, placement);
        // Other entries, such as initialization events, may also be in the list, so only the
        // matching load entry is required.
        assertTrue(events.toString(), events.contains("loaded " + network + " " + placement));
        assertTrue(adapter.isLoaded(placement));

        show(adapter, placement);
        // The show must give exactly this sequence, with a reward amount of 1, and no click or
        // failure.
        assertEquals(Arrays.asList("opened", "rewarded 1", "closed"), events);
        assertFalse(adapter.isLoaded(placement)); // a shown ad is spent
    }

    /** Two placements loading at once: each keeps its own ad and shows it. */
    @Test
    public void placementsLoadingTogetherEachShowTheirOwnAd() throws Exception {
        AbsMediationRewardedVideoAdAdapter adapter = initialized(0);
        List<String> placements = Arrays.asList(placement, placement + "2");
        for (String placementId : placements) {
            // Both loads start before any callback runs. If the adapter kept one ad for the whole
            // adapter instead of one per placement, a show would play the wrong ad or the second
            // show would fail.
            adapter.loadWithSdkInitialize(new RVLoadRequest.Builder(placementId).withNetworkName(network).build());
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (String placementId : placements) {
            show(adapter, placementId);
            // The placement id is the assertion message, which tells which show went wrong.
            assertEquals(placementId, Arrays.asList("opened", "rewarded 1", "closed"), events);
        }
    }

    @Test
    public void unknownPlacementFailsTheLoad() throws Exception {
        AbsMediationRewardedVideoAdAdapter adapter = initialized(0);
        load(adapter, "no such placement");
        // The code read from the info Bundle must be RESULT_COMMON_FAIL for a placement the
        // network does not know.
        assertTrue(events.toString(), events.contains("failed " + DraririaNetworkResult.RESULT_COMMON_FAIL));
    }

    /** AdMob does not answer an empty placement: the timeout does; the others fail on their own, once. */
    @Test
    public void emptyPlacementFailsOnceWithinTheNetworkTimeout() throws Exception {
        // A 500 ms timeout is set so it fires inside the 600 ms the looper is advanced below.
        AbsMediationRewardedVideoAdAdapter adapter = initialized(500);
        load(adapter, "");
        // idleFor advances the main looper's clock by 600 ms and runs everything that became due,
        // including a 500 ms timeout, without sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The "admob" row expects the timeout's code, and every other row expects the common
        // failure.
        int result = network.equals("admob") ? DraririaNetworkResult.RESULT_TIME_OUT : DraririaNetworkResult.RESULT_COMMON_FAIL;
        assertTrue(events.toString(), events.contains("failed " + result));
        // Exactly one failure: the timeout must not add a second report after the network has
        // already failed, and a late network failure must not follow the timeout.
        assertEquals(1, events.stream().filter(e -> e.startsWith("failed")).count());
    }

    /** Records the events an adapter reports, the way the manager would receive them. */
    static class Events extends ArrayList<String> implements IMediationRewardedVideoAdListener {
        public void onAdOpened(NetworkResponseData data) { add("opened"); }
        public void onClicked(NetworkResponseData data) { add("clicked"); }
        public void onAdClosed(NetworkResponseData data) { add("closed"); }
        /**
         * A failure is recorded with the "result" int from the info Bundle, so a timeout shows up
         * as "failed " followed by RESULT_TIME_OUT's value.
         */
        public void onAdFailedToLoad(NetworkResponseData data, DraririaError error, Bundle info) { add("failed " + info.getInt("result")); }
        public void onAdLoaded(NetworkResponseData data) { add("loaded " + data.getNetworkName() + " " + data.getPlacementId()); }
        /**
         * The Bundle form of onAdLoaded is ignored, so each load is counted once.
         */
        public void onAdLoaded(Bundle info) { }
        public void onAdFailedToShow(NetworkResponseData data, DraririaError error, Bundle info) { add("failedToShow"); }
        public void onInitializationSucceeded(AbsMediationRewardedVideoAdAdapter adapter, NetworkResponseData data) { add("initialized"); }
        public void onInitializationFailed(AbsMediationRewardedVideoAdAdapter adapter, DraririaError error, NetworkResponseData data) { add("initFailed"); }
        public void onInitNetworkInitialized(MediaInfo.NetworkMeta meta) { add("networkInitialized"); }
        public void onInitNetworkInitializedFail(DraririaError error, Bundle bundle, MediaInfo.NetworkMeta meta) { add("networkInitFailed"); }
        /**
         * The reward is recorded by its amount, so "rewarded 1" means the adapter reported an
         * amount of 1.
         */
        public void onRewarded(NetworkResponseData data, RewardItem item) { add("rewarded " + item.getAmount()); }
    }
}
