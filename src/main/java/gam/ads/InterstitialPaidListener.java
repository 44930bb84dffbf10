/*
 * Receives interstitial paid events and posts each AdValue to the adapter as a kind-1
 * CallbackRunnable, which later converts it and reports the revenue on this listener's adapter.
 */
package gam.ads;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

public final class InterstitialPaidListener implements OnPaidEventListener {
    public final GamInterstitialAdapter adapter;

    public InterstitialPaidListener(GamInterstitialAdapter gamInterstitialAdapter) {
        this.adapter = gamInterstitialAdapter;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {

     // Passing this as receiver lets CallbackRunnable reach the adapter through this listener's
     // field.
     this.adapter.post(new CallbackRunnable(1, this, adValue));

    }
}
