/*
 * Routes a click on a carousel campaign back to TopCarouselAdapter: kind 0 passes owner, item and
 * clicked view to the big-banner holder's handler, and every other kind to the basic holder's
 * handler.
 */
package com.fendabex.drariria.core.carousel;

import android.view.View;

import com.fendabex.drariria.core.model.offerwallv2.response.CampaignItem;

public final class CampaignClickListener implements View.OnClickListener {
    public final int kind;
    public final CampaignItem item;
    public final TopCarouselAdapter owner;
    public CampaignClickListener(TopCarouselAdapter owner, CampaignItem item, int kind) { this.kind = kind; this.owner = owner; this.item = item; }
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: TopCarouselAdapter.BigBannerViewHolder.onItemClicked(owner, item, view); break;
            default: TopCarouselAdapter.BasicViewHolder.onItemClicked(owner, item, view); break;
        }
    }
}
