/*
 * Holds one campaign as the detail screen needs it, and has no setters. Identifying fields such as
 * campaignKey, groupId, network, and adType with its subtype and category sit beside display text
 * and reward numbers. doneInfo nests a CampaignDoneResult, the same type that
 * postCampaignDoneResult returns. The class is Serializable, so a whole detail can be passed on as
 * long as CampaignDoneResult is Serializable as well.
 */
package com.fendabex.drariria.core.model.offerwallv2.response;

import java.io.Serializable;

/**
 * A campaign as the detail screen shows it. clientTitle and clientMessage are set when the server
 * refuses to show it; doneInfo tells what the user has already done.
 */
public class OfferwallItemDetail implements Serializable {
    String clientTitle;
    String clientMessage;
    String title;
    String adType;
    String adSubType;
    String adCategory;
    String network;
    String campaignKey;
    int groupId;
    String packageName;
    String instruction;
    String iconUrl;
    String actionDesc;
    String desc;
    String rewardText;
    /**
     * rewardAmount and clickRewardAmount are whole numbers counted in rewardUnit, while rewardText
     * and prefixReward carry ready-made text to show beside them.
     */
    long rewardAmount;
    String rewardUnit;
    String prefixReward;
    long clickRewardAmount;
    String landingUrl;
    /**
     * A nested object that is null unless parsing fills it, so it must be checked before its
     * fields are read.
     */
    CampaignDoneResult doneInfo;

    public String getClientTitle() {
        return clientTitle;
    }

    public String getClientMessage() {
        return clientMessage;
    }

    public String getTitle() {
        return title;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdSubType() {
        return adSubType;
    }

    public String getAdCategory() {
        return adCategory;
    }

    public String getNetwork() {
        return network;
    }

    public String getCampaignKey() {
        return campaignKey;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getActionDesc() {
        return actionDesc;
    }

    public String getDesc() {
        return desc;
    }

    public String getRewardText() {
        return rewardText;
    }

    public long getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardUnit() {
        return rewardUnit;
    }

    public String getPrefixReward() {
        return prefixReward;
    }

    public long getClickRewardAmount() {
        return clickRewardAmount;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public CampaignDoneResult getDoneInfo() {
        return doneInfo;
    }
}
