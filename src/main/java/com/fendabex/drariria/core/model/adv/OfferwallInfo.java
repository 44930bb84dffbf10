/*
 * Wraps the campaign list returned by the list request; campaignList is null until parsing or
 * setCampaignList fills it.
 */
package com.fendabex.drariria.core.model.adv;

import java.util.List;

/**
 * Response of the offerwall campaign list request.
 */
public class OfferwallInfo {

    private List<OfferwallItem> campaignList;

    public List<OfferwallItem> getCampaignList() {
        return campaignList;
    }

    public void setCampaignList(List<OfferwallItem> campaignList) {
        this.campaignList = campaignList;
    }
}
