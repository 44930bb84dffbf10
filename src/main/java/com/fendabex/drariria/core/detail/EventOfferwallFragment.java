package com.fendabex.drariria.core.detail;

import com.fendabex.drariria.core.model.adv.OfferwallItem;

import java.util.List;

/**
 * Offerwall tab of the purchase (CPS) campaigns, in the activity's order (reward, highest first).
 */
public class EventOfferwallFragment extends OfferwallListFragment {

    public static EventOfferwallFragment newInstance() {
        return new EventOfferwallFragment();
    }

    @Override
    public String getTabName() {
        return "event";
    }

    @Override
    public void loadItems() {
        topPlaceItems.clear();
        normalItems.clear();
        normalItems.addAll((List<OfferwallItem>) host().getCpsList());
    }
}
