/*
 * Read-only description of one campaign entry: display text and image URLs, identifiers, reward
 * figures, ad classification strings, a priority and a Label of badge flags. It has
 * package-private fields, getters, and no setters, constructors or logic. TabItems,
 * TabCurationResult and TopCarouselResult all use it as their list element type.
 */
package com.fendabex.drariria.core.model.offerwallv2.response;

import java.io.Serializable;

/**
 * 광고 항목 데이터
 *
 */
public class CampaignItem implements Serializable {
    /**
     * Unset String fields stay null, and their getters return them unchanged, unlike
     * TopCarouselResult, which maps a null title to an empty string.
     */
    String title;
    int groupId;
    String campaignKey;
    String network;
    String iconUrl;
    String actionDesc;
    /**
     * Both reward figures are long, so amounts beyond the int range fit, and an unset figure reads
     * as 0.
     */
    long rewardAmount;
    long clickRewardAmount;
    String prefixReward;
    String rewardText;
    String rewardUnit;
    String adType;
    String adCategory;
    String adSubType;
    /**
     * Nothing in these models sorts or filters by priority; the value is only carried and returned
     * as is.
     */
    int priority;
    /**
     * Null when absent; toString prints "null" for it, and callers should check getLabel before
     * reading any flag.
     */
    Label label;
    String mainImgUrl;
    String eventDetail;

    public String getTitle() {
        return title;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getCampaignKey() {
        return campaignKey;
    }

    public String getNetwork() {
        return network;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getActionDesc() {
        return actionDesc;
    }

    public long getRewardAmount() {
        return rewardAmount;
    }

    public long getClickRewardAmount() {
        return clickRewardAmount;
    }

    public String getPrefixReward() {
        return prefixReward;
    }

    public String getRewardText() {
        return rewardText;
    }

    public String getRewardUnit() {
        return rewardUnit;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdCategory() {
        return adCategory;
    }

    public String getAdSubType() {
        return adSubType;
    }

    public int getPriority() { return priority; }

    public Label getLabel() {
        return label;
    }

    public String getMainImgUrl() {
        return mainImgUrl;
    }

    public String getEventDetail() {
        return eventDetail;
    }

    /**
     * Prints all fields with strings in single quotes, so a null string shows as 'null' rather
     * than being left out.
     */
    @Override
    public String toString() {
        return "CampaignItem{" +
                "title='" + title + '\'' +
                ", groupId=" + groupId +
                ", campaignKey='" + campaignKey + '\'' +
                ", network='" + network + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", actionDesc='" + actionDesc + '\'' +
                ", rewardAmount=" + rewardAmount +
                ", clickRewardAmount=" + clickRewardAmount +
                ", prefixReward='" + prefixReward + '\'' +
                ", rewardText='" + rewardText + '\'' +
                ", rewardUnit='" + rewardUnit + '\'' +
                ", adType='" + adType + '\'' +
                ", adCategory='" + adCategory + '\'' +
                ", adSubType='" + adSubType + '\'' +
                ", priority=" + priority +
                ", label=" + label +
                ", mainImgUrl='" + mainImgUrl + '\'' +
                ", eventDetail='" + eventDetail + '\'' +
                '}';
    }
}
