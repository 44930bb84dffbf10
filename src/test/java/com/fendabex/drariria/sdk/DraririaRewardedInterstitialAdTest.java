/*
 * Runs the rewarded interstitial flow through DraririaRewardedInterstitialAd and the SDK instance
 * kept in ad. Each callback, skipped included, is recorded as text in the shared events list for
 * await. Tests cover preloading all units or chosen ones, showing the ad and the server's reward
 * record. They also cover the confirm/cancel popup shown before the ad, and the NO_FILL and
 * show-before-load errors. awaitPopup finds the popup fragment on the SDK's init activity by
 * polling its fragment manager.
 */
package com.fendabex.drariria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fendabex.drariria.DraririaError;
import com.fendabex.drariria.DraririaSdk;
import com.fendabex.drariria.core.DraririaCore;
import com.fendabex.drariria.core.popup.PopupDialog;
import com.fendabex.drariria.reward.RewardItem;
import com.fendabex.drariria.rewardedinterstitial.RewardedInterstitialAd;
import com.fendabex.drariria.rewardedinterstitial.RewardedInterstitialAdShowListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Rewarded interstitial through DraririaSdk / DraririaRewardedInterstitialAd against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DraririaRewardedInterstitialAdTest extends ManagersTestBase {
    /**
     * Kept for the popup test, which calls showWithPopup and isLoaded on this instance instead of
     * through the static calls.
     */
    private RewardedInterstitialAd ad;

    @Before
    public void listen() {
        ad = DraririaSdk.getRewardedInterstitialAdInstance(activity);
        DraririaRewardedInterstitialAd.setRewardedInterstitialAdListener(new RewardedInterstitialAdShowListener() {
            @Override
            public void onRewardedInterstitialAdLoaded(String unitId) {
                events.add("loaded " + unitId);
            }

            @Override
            public void onRewardedInterstitialAdFailedToLoad(String unitId, DraririaError error) {
                events.add("failedToLoad " + unitId + " " + error.getCode());
            }

            @Override
            public void onRewardedInterstitialAdOpened(String unitId) {
                events.add("opened " + unitId);
            }

            @Override
            public void onRewardedInterstitialAdFailedToShow(String unitId, DraririaError error) {
                events.add("failedToShow " + unitId + " " + error.getCode());
            }

            @Override
            public void onRewardedInterstitialAdClosed(String unitId) {
                events.add("closed " + unitId);
            }

            @Override
            public void onRewardedInterstitialAdRewarded(String unitId, RewardItem item) {
                events.add("rewarded " + unitId + " " + item.getAmount() + " " + item.getType());
            }

            @Override
            public void onRewardedInterstitialAdSkipped(String unitId) {
                events.add("skipped " + unitId);
            }
        });
    }

    @Test
    public void preloadAllShowAndRewardRecordedByServer() {
        int rewards = server.rewards.size();
        // preloadAll loads units without naming any. The test then waits only for ri-main.
        DraririaRewardedInterstitialAd.preloadAll();
        await("loaded ri-main");

        DraririaRewardedInterstitialAd.show("ri-main");
        await("closed ri-main");
        assertTrue(events.contains("opened ri-main"));
        assertTrue(events.contains("rewarded ri-main 3 gem"));
        pumpUntil(() -> server.rewards.size() > rewards);
        Map<String, String> reward = server.rewards.get(server.rewards.size() - 1);
        // Rewarded interstitial rewards go to their own endpoint and carry unitId, where the
        // rewarded video record carries adspaceId.
        assertEquals("POST /v1/rewards/ri", reward.get("call"));
        assertEquals("ri-main", reward.get("unitId"));
    }

    @Test
    public void popupCancelledSkipsAndConfirmedShowsTheAd() {
        DraririaRewardedInterstitialAd.preloadUnit(new String[]{"ri-main"});
        await("loaded ri-main");

        ad.showWithPopup("ri-main");
        // Passing null as previous accepts the first popup whose view exists.
        PopupDialog popup = awaitPopup(null);
        // Cancelling raises skipped and does not use up the ad, so the same unit is still loaded
        // for the second showWithPopup.
        popup.getView().findViewById(R.id.popup_cancel).performClick();
        await("skipped ri-main");
        assertTrue(ad.isLoaded("ri-main"));

        ad.showWithPopup("ri-main");
        // Passing the first popup makes awaitPopup wait for a new dialog instead of matching the
        // earlier one again.
        awaitPopup(popup).getView().findViewById(R.id.popup_confirm).performClick();
        await("closed ri-main");
        assertTrue(events.contains("opened ri-main"));
    }

    @Test
    public void unitWithoutInstancesIsNoFill() {
        DraririaRewardedInterstitialAd.preloadUnit(new String[]{"ri-empty"});
        assertEquals("failedToLoad ri-empty " + DraririaError.NO_FILL.getCode(), await("failedToLoad"));
    }

    @Test
    public void showBeforeLoadFails() {
        DraririaRewardedInterstitialAd.show("ri-never-loaded");
        assertEquals("failedToShow ri-never-loaded " + DraririaError.SHOW_CALLED_BEFORE_LOAD.getCode(), await("failedToShow"));
    }

    /**
     * Polls until the fragment found by the tag passed to findFragmentByTag is present, differs
     * from previous and has its view created. The view must exist because the buttons are looked
     * up in it.
     */
    private PopupDialog awaitPopup(PopupDialog previous) {
        PopupDialog[] found = {null};
        pumpUntil(() -> {
            // Uses the platform fragment manager of the init activity, and the cast expects the
            // tagged fragment to be a PopupDialog.
            found[0] = (PopupDialog) DraririaCore.getInstance().getInitActivity().getFragmentManager().findFragmentByTag("");
            return found[0] != null && found[0] != previous && found[0].getView() != null;
        });
        // Returns the dialog stored by the last poll through the one-element array.
        return found[0];
    }
}
