/*
 * Zero-argument callback that captures a string together with the detail activity and, when
 * invoked, passes both to one of two URL-opening handlers.
 */
package com.fendabex.drariria.core.offerwallv2.ui.detail;

import kh.Function0;

public final class DetailStringSupplier implements Function0 {
    public final int kind;
    public final DraririaOfferwallDetailActivity activity;
    public final String text;

    public DetailStringSupplier(DraririaOfferwallDetailActivity activity, String text, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        // Kind 0 picks the first handler and every other kind the second. The text is fixed at
        // construction, so each invoke passes the same string.
        switch (kind) {
            case 0:
                return DraririaOfferwallDetailActivity.openUrlCallbackS(activity, text);
            default:
                return DraririaOfferwallDetailActivity.openUrlCallbackW(activity, text);
        }
    }
}
