/*
 * One-argument callback that sends a value from the main offerwall screen to one of six activity
 * handlers. The value can be a loading flag, a selected page index, one of three kinds of tab
 * Result, or a tab menu String.
 */
package com.fendabex.drariria.core.offerwallv2.ui.main;

import com.fendabex.drariria.core.result.Result;

import kh.Function1;

public final class MainConsumer implements Function1 {
    public final int kind;
    public final DraririaOfferwallActivity activity;

    public MainConsumer(DraririaOfferwallActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                return DraririaOfferwallActivity.onLoadingChanged(activity, (Boolean) value);
            case 1:
                // Casting an Object to int means casting to Integer and unboxing, so a null page
                // index throws NullPointerException.
                return DraririaOfferwallActivity.onPageSelected(activity, (int) value);
            case 2:
                return DraririaOfferwallActivity.onTabItemsResult(activity, (Result) value);
            case 3:
                return DraririaOfferwallActivity.onTabCurationResult(activity, (Result) value);
            case 4:
                return DraririaOfferwallActivity.onTabLoadMoreResult(activity, (Result) value);
            // Kinds outside 0 to 4 are all handled as tab menu selections and need a String.
            default:
                return DraririaOfferwallActivity.onTabMenuSelect(activity, (String) value);
        }
    }
}
