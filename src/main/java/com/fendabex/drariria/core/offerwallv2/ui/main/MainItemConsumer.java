/*
 * Click callback that passes the adapter and a clicked campaign item to the click handler of one
 * of two carousel holders.
 */
package com.fendabex.drariria.core.offerwallv2.ui.main;

import com.fendabex.drariria.core.model.offerwallv2.response.CampaignItem;

import kh.Function1;

public final class MainItemConsumer implements Function1 {
    public final int kind;
    public final OfferwallAdapter helper;

    public MainItemConsumer(OfferwallAdapter helper, int kind) {
        this.kind = kind;
        this.helper = helper;
    }

    @Override
    public final Object invoke(Object value) {
        // Kind 0 goes to the TopCarouselPager2Holder handler and any other kind to the
        // TopCarouselPagerHolder handler. The adapter is passed along because the handlers are
        // static.
        switch (kind) {
            case 0:
                return OfferwallAdapter.TopCarouselPager2Holder.onItemClick(helper, (CampaignItem) value);
            default:
                return OfferwallAdapter.TopCarouselPagerHolder.onItemClick(helper, (CampaignItem) value);
        }
    }
}
