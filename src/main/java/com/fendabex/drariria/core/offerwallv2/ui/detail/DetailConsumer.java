/*
 * One-argument callback that forwards its value to one of six static handlers of the detail
 * activity, chosen by the kind fixed at construction. Kind 0 expects a Boolean loading flag; every
 * other kind expects a Result.
 */
package com.fendabex.drariria.core.offerwallv2.ui.detail;

import com.fendabex.drariria.core.result.Result;

import kh.Function1;

public final class DetailConsumer implements Function1 {
    /**
     * Picks the handler; it is final, so it cannot change after construction.
     */
    public final int kind;
    public final DraririaOfferwallDetailActivity activity;

    public DetailConsumer(int kind, DraririaOfferwallDetailActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        // Any kind outside 0 to 4, negative values included, goes to the campaign-done handler. A
        // value of the wrong type throws ClassCastException at the cast, before any handler runs.
        switch (kind) {
            case 0:
                return DraririaOfferwallDetailActivity.toggleLoadingCallback(activity, (Boolean) value);
            case 1:
                return DraririaOfferwallDetailActivity.validateResultCallback(activity, (Result) value);
            case 2:
                return DraririaOfferwallDetailActivity.offerwallResultCallbackV(activity, (Result) value);
            case 3:
                return DraririaOfferwallDetailActivity.joinResultCallback(activity, (Result) value);
            case 4:
                return DraririaOfferwallDetailActivity.completeResultCallbackK(activity, (Result) value);
            default:
                return DraririaOfferwallDetailActivity.campaignDoneCallbackZ(activity, (Result) value);
        }
    }
}
