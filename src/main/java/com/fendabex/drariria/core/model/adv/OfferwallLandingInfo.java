package com.fendabex.drariria.core.model.adv;

/**
 * Answer of a campaign join (landing) request: the URL to open, or an error with an optional
 * refreshed campaign.
 */
public class OfferwallLandingInfo {

    private boolean result;
    private int code;
    private String actionUrl;
    private String clientTitle;
    private String clientMessage;
    private boolean campaignRemove;
    private OfferwallItem refreshCampaign;
    private String refreshActionUrl;

    public boolean isResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getClientTitle() {
        return clientTitle;
    }

    public String getClientMessage() {
        return clientMessage;
    }

    public boolean isCampaignRemove() {
        return campaignRemove;
    }

    public OfferwallItem getRefreshCampaign() {
        return refreshCampaign;
    }

    public String getRefreshActionUrl() {
        return refreshActionUrl;
    }
}
