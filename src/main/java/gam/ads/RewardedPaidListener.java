/*
 * Receives rewarded-ad paid events and posts each AdValue to the adapter as a kind-4
 * CallbackRunnable, which later converts it and reports the revenue on this listener's adapter.
 */
package gam.ads;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

public final class RewardedPaidListener implements OnPaidEventListener {
    public final GamRewardedAdapter adapter;

    public RewardedPaidListener(GamRewardedAdapter gamRewardedAdapter) {
        this.adapter = gamRewardedAdapter;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {

        GamRewardedAdapter adapter = this.adapter;
        // This listener goes in as receiver so that case 4 can read its adapter field when the
        // runnable runs.
        adapter.post(new CallbackRunnable(4, this, adValue));

    }
}
