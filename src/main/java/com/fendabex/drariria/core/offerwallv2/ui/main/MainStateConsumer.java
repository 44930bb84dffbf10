/*
 * One-argument callback that pairs the main activity with a tab view model fixed at construction
 * and forwards each value for that model. Kind 0 sends a Result; any other kind sends a Boolean
 * loading flag.
 */
package com.fendabex.drariria.core.offerwallv2.ui.main;

import com.fendabex.drariria.core.carousel.OfferwallTabViewModel;
import com.fendabex.drariria.core.result.Result;

import kh.Function1;

public final class MainStateConsumer implements Function1 {
    public final int kind;
    public final DraririaOfferwallActivity activity;
    public final OfferwallTabViewModel state;

    public MainStateConsumer(DraririaOfferwallActivity activity, OfferwallTabViewModel state, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        // The view model is captured once, so every invoke targets that same model, even if other
        // tab models are created later.
        switch (kind) {
            case 0:
                return DraririaOfferwallActivity.applyTabResult(activity, state, (Result) value);
            default:
                return DraririaOfferwallActivity.applyTabLoading(activity, state, (Boolean) value);
        }
    }
}
