/*
 * Runs the rewarded video flow end to end through DraririaRewardedAd and DraririaSdk against the
 * test server and network adapters. A listener set before each test writes every callback into the
 * shared events list as text. That text holds the unit id and, for failures, the error code, and
 * tests await those strings. Besides load, show and reward, the tests check the failure codes for
 * empty, paused and never-loaded units, waterfall fallback and skipping. They also check that
 * initialize for a video media answers only after each of its networks has reported init.
 */
package com.fendabex.drariria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.fendabex.drariria.DraririaError;
import com.fendabex.drariria.DraririaSdk;
import com.fendabex.drariria.ServerTestBase;
import com.fendabex.drariria.core.report.AnalyticsTracker;
import com.fendabex.drariria.reward.RewardItem;
import com.fendabex.drariria.reward.RewardedVideoAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Rewarded video through DraririaSdk / DraririaRewardedAd against the stand-in server and networks. */
@RunWith(RobolectricTestRunner.class)
public class DraririaRewardedAdTest extends ManagersTestBase {

    @Before
    public void listen() {
        DraririaSdk.getRewardedVideoAdInstance(activity);
        DraririaRewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded(String unitId) {
                events.add("loaded " + unitId);
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(String unitId, DraririaError error) {
                events.add("failedToLoad " + unitId + " " + error.getCode());
            }

            @Override
            public void onRewardedVideoAdOpened(String unitId) {
                events.add("opened " + unitId);
            }

            @Override
            public void onRewardedVideoAdClosed(String unitId) {
                events.add("closed " + unitId);
            }

            @Override
            public void onRewarded(String unitId, RewardItem item) {
                // The reward text carries amount and type, such as "rewarded video-main 10 coin",
                // and must match the reward the server sets up for the unit.
                events.add("rewarded " + unitId + " " + item.getAmount() + " " + item.getType());
            }

            @Override
            public void onRewardedVideoAdFailedToShow(String unitId, DraririaError error) {
                events.add("failedToShow " + unitId + " " + error.getCode());
            }
        });
    }

    @Test
    public void loadShowAndRewardRecordedByServer() {
        // Reward records are counted before loading, so the check after close looks only at a new
        // record.
        int rewards = server.rewards.size();
        DraririaRewardedAd.load("video-main");
        await("loaded video-main");
        assertTrue(DraririaRewardedAd.isLoaded("video-main"));

        assertTrue(DraririaRewardedAd.show());
        await("closed video-main");
        assertTrue(events.contains("opened video-main"));
        assertTrue(events.contains("rewarded video-main 10 coin"));
        assertFalse(DraririaRewardedAd.isLoaded("video-main"));
        // The server's reward record can arrive after the closed callback, so the test pumps until
        // the list grows and then reads the last entry.
        pumpUntil(() -> server.rewards.size() > rewards);
        Map<String, String> reward = server.rewards.get(server.rewards.size() - 1);
        assertEquals("POST /v1/rewards/callback", reward.get("call"));
        assertEquals("video-main", reward.get("adspaceId"));
    }

    /**
     * A media whose session says useVideo: initialize answers once every network of the media
     * (admob, vungle, pangle, chartboost) has reported its init, well before the 10 s fallback.
     */
    @Test
    public void initializeWithVideoMediaAnswersAfterEveryNetworkInitialized() throws Exception {
        // freshSdk runs first so that the initialize call below, for media 1003, is the one being
        // timed and counted.
        ServerTestBase.freshSdk();
        // Wall-clock time filters analytics entries by their time field, so entries from earlier
        // initializations are excluded. Uptime measures how long initialize took to answer.
        long since = System.currentTimeMillis();
        long start = SystemClock.uptimeMillis();
        // A one-element array lets the callback lambda store its time. Zero means no answer yet,
        // and pumpUntil waits for that to change.
        long[] answeredAt = {0};
        DraririaSdk.initialize(activity, "1003", "example-media-secret-1003", ok -> answeredAt[0] = SystemClock.uptimeMillis());
        pumpUntil(() -> answeredAt[0] != 0);

        assertTrue(answeredAt[0] - start < 10000);
        long networksDone = AnalyticsTracker.getInstance().peekEntries().stream()
                .filter(e -> e.getTime() >= since && e.getEvent().startsWith("initNetworkInitialized")).count();
        // The count uses startsWith, so any event whose name begins with initNetworkInitialized
        // counts. Four matches the number of networks this media has.
        assertEquals(4, networksDone);
    }

    @Test
    public void unitWithoutInstancesIsNoFill() {
        DraririaRewardedAd.load("video-empty");
        assertEquals("failedToLoad video-empty " + DraririaError.NO_FILL.getCode(), await("failedToLoad"));
    }

    @Test
    public void unitNotLiveFailsWithServerSetting() {
        DraririaRewardedAd.load("video-paused");
        // A unit that is not live fails with SERVER_SETTING_ERROR, not NO_FILL.
        assertEquals("failedToLoad video-paused " + DraririaError.SERVER_SETTING_ERROR.getCode(), await("failedToLoad"));
    }

    @Test
    public void showBeforeLoadFails() {
        DraririaRewardedAd.show();
        // show takes no unit here, so only the trailing error code is compared and the unit id
        // part of the event is not checked.
        assertTrue(await("failedToShow").endsWith(" " + DraririaError.SHOW_CALLED_BEFORE_LOAD.getCode()));
    }

    @Test
    public void networkWithoutAdapterIsSkipped() {
        long start = SystemClock.uptimeMillis();
        DraririaRewardedAd.load("video-unsupported"); // tnkpub has no adapter here
        await("loaded video-unsupported");
        // Staying under 10 seconds shows the entry with no adapter was passed over immediately,
        // not after its network timeout ran out.
        assertTrue(SystemClock.uptimeMillis() - start < 10000); // at once, not after tnkpub's network timeout
        int views = server.views.size();
        DraririaRewardedAd.show();
        await("closed video-unsupported");
        pumpUntil(() -> server.views.size() > views);
        // The view's network field names the instance that actually served the ad after the
        // skipped one.
        assertEquals("vungle", server.views.get(server.views.size() - 1).get("network"));
    }

    @Test
    public void networkFailingToLoadFallsToNextInWaterfall() {
        DraririaRewardedAd.load("video-fallback");
        await("loaded video-fallback");
        int views = server.views.size();
        DraririaRewardedAd.show();
        await("closed video-fallback");
        pumpUntil(() -> server.views.size() > views);
        // The first instance fails to load, so the recorded view belongs to the next instance in
        // the waterfall.
        assertEquals("vungle", server.views.get(server.views.size() - 1).get("network"));
    }
}
