/*
 * Two-argument callback for the main offerwall activity. It casts its arguments to the types one
 * of five static handlers needs and returns that handler's result. The kind fixed at construction
 * decides both the handler and how each argument is cast, so the order of the caller's arguments
 * must match it.
 */
package com.fendabex.drariria.core.offerwallv2.ui.main;

import Vg.Pair;

import android.os.Bundle;

import com.fendabex.drariria.core.model.offerwallv2.response.CampaignItem;
import com.fendabex.drariria.core.uistate.OfferwallState;

import kh.Function2;

public final class MainBiConsumer implements Function2 {
    public final int kind;
    public final DraririaOfferwallActivity activity;

    public MainBiConsumer(DraririaOfferwallActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object argument1, Object argument2) {
        switch (kind) {
            case 0:
                // Kind 0 expects a String first and a Bundle second.
                String s = (String) argument1;
                Bundle bundle = (Bundle) argument2;
                return DraririaOfferwallActivity.onRequestResult(activity, s, bundle);
            case 1:
                // Casting to a primitive unboxes a Boolean, so a null here throws
                // NullPointerException, unlike the casts to reference types.
                boolean booleanValue = (boolean) argument1;
                Pair pair = (Pair) argument2;
                return DraririaOfferwallActivity.onDetailResult(activity, booleanValue, pair);
            case 2:
                OfferwallState s2 = (OfferwallState) argument1;
                // The Integer is unboxed, so a null throws NullPointerException and a Long or
                // other number type throws ClassCastException.
                int intValue = ((Integer) argument2).intValue();
                return DraririaOfferwallActivity.renderState(activity, s2, intValue);
            case 3:
                CampaignItem campaignItem = (CampaignItem) argument1;
                int intValue2 = ((Integer) argument2).intValue();
                return DraririaOfferwallActivity.onCarouselItemClick(activity, campaignItem, intValue2);
            // Every kind other than 0 to 3 lands here and is handled as a list item click.
            default:
                CampaignItem campaignItem2 = (CampaignItem) argument1;
                int intValue3 = ((Integer) argument2).intValue();
                return DraririaOfferwallActivity.onListItemClick(activity, campaignItem2, intValue3);
        }
    }
}
