/*
 * Splits the history response into two lists of CampaignDone: campaigns joined and campaigns
 * completed. Both the V1 and the V2 history calls return this type, and each list stays null until
 * parsing or its setter fills it.
 */
package com.fendabex.drariria.core.model.adv;

import java.util.List;

/**
 * Response of the user history request: campaigns joined (ongoing) and completed.
 */
public class UserHistory {

    private List<CampaignDone> attendOfferwallList;
    private List<CampaignDone> doneOfferwallList;

    public List<CampaignDone> getAttendOfferwallList() {
        return attendOfferwallList;
    }

    public void setAttendOfferwallList(List<CampaignDone> attendOfferwallList) {
        this.attendOfferwallList = attendOfferwallList;
    }

    public List<CampaignDone> getDoneOfferwallList() {
        return doneOfferwallList;
    }

    public void setDoneOfferwallList(List<CampaignDone> doneOfferwallList) {
        this.doneOfferwallList = doneOfferwallList;
    }
}
