/*
 * Zero-argument callback that holds the detail activity and a kind. Each invoke runs the one
 * static activity handler that the kind selects and returns that handler's value.
 */
package com.fendabex.drariria.core.offerwallv2.ui.detail;

import kh.Function0;

public final class DetailValueSupplier implements Function0 {
    /**
     * Set once, so repeated invokes always run the same handler.
     */
    public final int kind;
    public final DraririaOfferwallDetailActivity activity;

    public DetailValueSupplier(int kind, DraririaOfferwallDetailActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 8 map one to one onto handlers. Kind 9 and every other value, negative ones
        // included, go to the last handler. For example, kind 3 runs the close-with-result
        // handler, and kind 42 runs the same handler as kind 9.
        switch (kind) {
            case 0:
                return DraririaOfferwallDetailActivity.finishCallbackN(activity);
            case 1:
                return DraririaOfferwallDetailActivity.finishCallbackP(activity);
            case 2:
                return DraririaOfferwallDetailActivity.finishCallbackH(activity);
            case 3:
                return DraririaOfferwallDetailActivity.closeWithResultCallback(activity);
            case 4:
                return DraririaOfferwallDetailActivity.finishCallbackG(activity);
            case 5:
                return DraririaOfferwallDetailActivity.finishCallbackI(activity);
            case 6:
                return DraririaOfferwallDetailActivity.finishCallbackL(activity);
            case 7:
                return DraririaOfferwallDetailActivity.finishCallbackX(activity);
            case 8:
                return DraririaOfferwallDetailActivity.finishCallbackF(activity);
            default:
                return DraririaOfferwallDetailActivity.finishCallbackO(activity);
        }
    }
}
