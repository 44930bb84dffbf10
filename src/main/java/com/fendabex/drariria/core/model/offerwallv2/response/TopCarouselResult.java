/*
 * The carousel at the top of a tab, with its CampaignItem list, title, display type and
 * auto-rolling settings. The title and display-type getters turn null into an empty string, while
 * toString prints the raw fields, so it may show null where a getter returns "".
 */
package com.fendabex.drariria.core.model.offerwallv2.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopCarouselResult implements Serializable {


    List<CampaignItem> items = new ArrayList<>();
    String title;
    String adDisplayType;
    boolean useAutoRolling;
    /**
     * 0 when unset; nothing here ties it to useAutoRolling or checks its range.
     */
    int rollingIntervalSec;

    /**
     * Returns "" instead of null, so callers can compare or switch on the result without a null
     * check.
     */
    public String getAdDisplayType() {
        return adDisplayType == null ? "" : adDisplayType;
    }

    public List<CampaignItem> getItems() {
        return items;
    }

    public int getRollingIntervalSec() {
        return rollingIntervalSec;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public boolean isUseAutoRolling() {
        return useAutoRolling;
    }

    @Override
    public String toString() {
        return "TopCarouselResult{" +
                "items=" + items +
                ", title='" + title + '\'' +
                ", adDisplayType='" + adDisplayType + '\'' +
                ", useAutoRolling=" + useAutoRolling +
                ", rollingIntervalSec=" + rollingIntervalSec +
                '}';
    }
}
