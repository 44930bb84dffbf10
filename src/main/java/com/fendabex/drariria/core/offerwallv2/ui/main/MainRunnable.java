/*
 * Runnable that calls one of four static handlers of the main offerwall activity, chosen by kind.
 * It returns nothing, so the handlers work only through the activity's state.
 */
package com.fendabex.drariria.core.offerwallv2.ui.main;

public final class MainRunnable implements Runnable {
    public final int kind;
    public final DraririaOfferwallActivity activity;

    public MainRunnable(DraririaOfferwallActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Each case returns at once so that execution does not fall through into the next handler.
        // Kinds outside 0 to 2 run the scroll-tracking handler.
        switch (kind) {
            case 0:
                DraririaOfferwallActivity.refreshCarousel(activity);
                return;
            case 1:
                DraririaOfferwallActivity.notifyTabLeave(activity);
                return;
            case 2:
                DraririaOfferwallActivity.DataSetChangeHandler.onDataSetChanged(activity);
                return;
            default:
                DraririaOfferwallActivity.ScrollTrackHandler.onScrollTrack(activity);
        }
    }
}
