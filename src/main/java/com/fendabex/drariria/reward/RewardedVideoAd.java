package com.fendabex.drariria.reward;

import android.app.Activity;

/**
 * Rewarded video ads addressed by unit id. Load and show results arrive through the listener.
 */
public interface RewardedVideoAd {
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void load(String unitId);

    /** Shows the loaded ad; true when the show was started. */
    boolean show();

    /** Shows the loaded ad on the given activity; true when the show was started. */
    boolean show(Activity activity);

    boolean isLoaded(String unitId);
}
