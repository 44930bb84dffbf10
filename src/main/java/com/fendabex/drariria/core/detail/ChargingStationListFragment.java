/*
 * Splits the host activity's campaign list into top-placed and normal items and sorts each group
 * by priority. The two lists are fields inherited from OfferwallListFragment. loadItems fills
 * them, reading the list from AdvancedOfferwallActivity, and tags the result with a fixed tab
 * name.
 */
package com.fendabex.drariria.core.detail;

import com.fendabex.drariria.core.model.adv.OfferwallItem;
import com.fendabex.drariria.core.offerwall.adv.act.AdvancedOfferwallActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ChargingStationListFragment extends OfferwallListFragment {

    public static ChargingStationListFragment newInstance() {
        return new ChargingStationListFragment();
    }

    @Override
    public String getTabName() {
        return "freeChargingStation3";
    }

    @Override
    public void loadItems() {
        // Both lists are cleared first so that calling loadItems again rebuilds them instead of
        // appending duplicates.
        topPlaceItems.clear();
        normalItems.clear();

        // The host must be an AdvancedOfferwallActivity or the cast throws. The new ArrayList
        // copies the activity's list, so later changes there don't affect this loop.
        ArrayList<OfferwallItem> cpaList = new ArrayList<OfferwallItem>(((AdvancedOfferwallActivity) getActivity()).getCpaList());
        // 캠페인 분류
        for (OfferwallItem item : cpaList) {
            if (item.isTopPlace()) {
                topPlaceItems.add(item);
            } else {
                normalItems.add(item);
            }
        }

        // 정렬- Top Place
        Collections.sort(topPlaceItems, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                long p1 = ((OfferwallItem) o1).getTopPlacePriority();
                long p2 = ((OfferwallItem) o2).getTopPlacePriority();

                if (p1 < p2) {
                    return -1;
                } else if (p1 == p2) {
                    return 0;
                } else {
                    return 1;
                }

            }
        });

        // 정렬- 스폰서쉽일 경우와 아닐 경우를 처리
        Collections.sort(normalItems, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                // A sponsorship item's priority replaces the campaign's own priority when one is
                // attached. The order is again ascending and stable.
                long p1 = ((OfferwallItem) o1).getSponsorshipItem() != null ? ((OfferwallItem) o1).getSponsorshipItem().getPriority() : ((OfferwallItem) o1).getPriority();
                long p2 = ((OfferwallItem) o2).getSponsorshipItem() != null ? ((OfferwallItem) o2).getSponsorshipItem().getPriority() : ((OfferwallItem) o2).getPriority();

                if (p1 < p2) {
                    return -1;
                } else if (p1 == p2) {
                    return 0;
                } else {
                    return 1;
                }

            }
        });
    }
}
