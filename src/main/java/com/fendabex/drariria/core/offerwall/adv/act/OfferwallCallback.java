/*
 * Serves two roles, chosen by kind, and each method ignores calls meant for the other. Kind 0
 * passes the entry-validation result to the activity, and kind 1 applies rewarded-video info.
 * Results reach the activity only while isActiveActivity holds for it.
 */
package com.fendabex.drariria.core.offerwall.adv.act;

import com.fendabex.drariria.core.model.adv.OfferwallRVInfo;
import com.fendabex.drariria.core.rewarded.RewardedVideoManager;

/**
 * Hands results back to the offerwall screen: kind 0 the entry validation, kind 1 the rewarded-video
 * button's info from the shared rewarded-video manager.
 */
public class OfferwallCallback implements AdvancedOfferwallActivity.ValidationCallback,
        RewardedVideoManager.OfferwallRVInfoListener {

    private final AdvancedOfferwallActivity activity;
    private final int kind;

    public OfferwallCallback(AdvancedOfferwallActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onResult(boolean result) {
        // Only kind 0 handles validation results.
        if (kind == 0 && AdvancedOfferwallActivity.isActiveActivity(activity)) {
            AdvancedOfferwallActivity.callOnEntryValidated(activity, result);
        }
    }

    @Override
    public void onOfferwallRVInfo(final OfferwallRVInfo rvInfo) {
        if (kind != 1) {
            return;
        }
        // The activity is checked inside the posted task because it may close between posting and
        // running.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!AdvancedOfferwallActivity.isActiveActivity(activity)) {
                    return;
                }
                AdvancedOfferwallActivity.hideRvLoading(activity);
                AdvancedOfferwallActivity.applyRvInfoFor(activity, rvInfo);
            }
        });
    }
}
