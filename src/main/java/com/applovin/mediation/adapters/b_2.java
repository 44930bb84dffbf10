/*
 * Turns the mobile ads SDK's initialization-complete callback into a call on one of two adapter
 * classes. The constructor stores a selector, an owning adapter and a caller's completion
 * listener. When initialization finishes, onInitializationComplete passes both stored objects and
 * the status to that adapter's static handler.
 */
package com.applovin.mediation.adapters;

import com.applovin.mediation.adapter.MaxAdapter;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.fendabex.drariria.adapter.admob.AdMobAdapter;
import com.fendabex.drariria.mediation.MediationEventForwardInterface;

public final class b_2 implements OnInitializationCompleteListener {
    // 0 forwards to GoogleMediationAdapter, any other value to AdMobAdapter
    public final int kind;

    public final Object owner;

    public final Object callback;

    public b_2(int kind, Object owner, Object callback) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        switch (this.kind) {
            case 0:
                // The owner and callback are cast only here. If a pairing does not match kind, it
                // fails with ClassCastException when initialization completes, not at
                // construction.
                GoogleMediationAdapter.b((GoogleMediationAdapter) this.owner, (MaxAdapter.OnCompletionListener) this.callback, initializationStatus);
                return;
            default:
                AdMobAdapter.j((AdMobAdapter) this.owner, (MediationEventForwardInterface.onInitListener) this.callback, initializationStatus);
                return;
        }
    }
}
