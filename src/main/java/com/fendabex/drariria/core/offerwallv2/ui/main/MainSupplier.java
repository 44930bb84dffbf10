/*
 * Zero-argument provider for the main offerwall activity. Kind 0 yields the view-model factory,
 * kind 1 the tab state, and any other kind the adapter factory.
 */
package com.fendabex.drariria.core.offerwallv2.ui.main;

import kh.Function0;

public final class MainSupplier implements Function0 {
    public final int kind;
    public final DraririaOfferwallActivity activity;

    public MainSupplier(DraririaOfferwallActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Nothing is cached here; each invoke calls the static activity method again, so a caller
        // that needs one shared instance must keep the first result.
        switch (kind) {
            case 0:
                return DraririaOfferwallActivity.provideViewModelFactory(activity);
            case 1:
                return DraririaOfferwallActivity.provideTabState(activity);
            default:
                return DraririaOfferwallActivity.provideAdapterFactory(activity);
        }
    }
}
