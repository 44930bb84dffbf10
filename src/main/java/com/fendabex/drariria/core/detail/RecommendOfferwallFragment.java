package com.fendabex.drariria.core.detail;

import com.fendabex.drariria.core.model.adv.OfferwallItem;
import com.fendabex.drariria.core.model.adv.SponsorshipItem;

import java.util.List;

/**
 * Offerwall tab of the recommended sponsorships (the activity's recommend list), each shown as an
 * offerwall row.
 */
public class RecommendOfferwallFragment extends OfferwallListFragment {

    public static RecommendOfferwallFragment newInstance() {
        return new RecommendOfferwallFragment();
    }

    @Override
    public String getTabName() {
        return "recommend";
    }

    @Override
    public void loadItems() {
        topPlaceItems.clear();
        normalItems.clear();
        for (SponsorshipItem item : (List<SponsorshipItem>) host().getSponsorshipRecommend()) {
            normalItems.add(new OfferwallItem(item));
        }
    }
}
