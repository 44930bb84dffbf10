/*
 * A titled list of CampaignItem entries for a curated section of a tab, reached through
 * TabItems.getTabCurationResult.
 */
package com.fendabex.drariria.core.model.offerwallv2.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TabCurationResult implements Serializable {

    /**
     * Starts as an empty list, and getItems returns this same list, not a copy, so callers that
     * modify it change this object.
     */
    List<CampaignItem> items = new ArrayList<>();
    String title;

    public List<CampaignItem> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "TabCurationResult{" +
                "items=" + items +
                ", title='" + title + '\'' +
                '}';
    }
}
