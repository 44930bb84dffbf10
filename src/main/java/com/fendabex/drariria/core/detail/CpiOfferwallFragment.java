package com.fendabex.drariria.core.detail;

import com.fendabex.drariria.core.model.adv.OfferwallItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Offerwall tab of the install and engagement (CPI, CPE) campaigns, highest reward first.
 */
public class CpiOfferwallFragment extends OfferwallListFragment {

    public static CpiOfferwallFragment newInstance() {
        return new CpiOfferwallFragment();
    }

    @Override
    public String getTabName() {
        return "install";
    }

    @Override
    public void loadItems() {
        topPlaceItems.clear();
        normalItems.clear();
        normalItems.addAll((List<OfferwallItem>) host().getCpiList());
        normalItems.addAll((List<OfferwallItem>) host().getCpeList());
        Collections.sort(normalItems, new RewardOrder());
    }

    /** Highest reward first: the two lists are each sorted, the merged one is not. */
    private static class RewardOrder implements Comparator<OfferwallItem> {
        @Override
        public int compare(OfferwallItem a, OfferwallItem b) {
            return Long.compare(b.getRewardAmount(), a.getRewardAmount());
        }
    }
}
