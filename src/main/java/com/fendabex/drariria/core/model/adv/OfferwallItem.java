/*
 * Models an offerwall campaign, either parsed from the server or built from a sponsorship so that
 * both kinds can share one list. The no-argument constructor is used for parsing. The sponsorship
 * constructor copies the sponsorship's display and reward fields and keeps the sponsorship itself,
 * leaving campaignKey, groupId, network, packageName, isNew and the top-place fields at their
 * defaults. Only title can change after construction.
 */
package com.fendabex.drariria.core.model.adv;

import java.io.Serializable;

/**
 * One offerwall campaign (fields named as the server's JSON). A sponsorship shown in an offerwall
 * tab is wrapped into one with {@link #OfferwallItem(SponsorshipItem)}.
 */
public class OfferwallItem implements Serializable {

    private String campaignKey;
    private int groupId;
    private String network;
    private String adType;
    private String title;
    private String iconUrl;
    private String actionDescription;
    private String description;
    private String packageName;
    private long rewardAmount;
    private long clickRewardAmount;
    private String rewardUnit;
    private boolean rejoinable;
    /**
     * topPlace and topPlacePriority stay false and 0 in a wrapped sponsorship, so a wrapped
     * sponsorship never counts as top-placed.
     */
    private boolean topPlace;
    private long topPlacePriority;
    private long priority;
    private boolean isNew;
    private SponsorshipItem sponsorshipItem;

    public OfferwallItem() {
    }

    /**
     * Maps advertiser name to title, main image to icon, event detail to description, attend
     * instruction to actionDescription and reAttendAvailable to rejoinable. The argument must not
     * be null, because its getters are called at once. adType is copied unchanged, so a wrapped
     * item keeps a value such as "SP_CPA" and AdType.isSponsorship still recognizes it.
     */
    public OfferwallItem(SponsorshipItem sponsorshipItem) {
        this.sponsorshipItem = sponsorshipItem;
        this.adType = sponsorshipItem.getAdType();
        this.title = sponsorshipItem.getAdvertiserName();
        this.iconUrl = sponsorshipItem.getMainImgUrl();
        this.description = sponsorshipItem.getEventDetail();
        this.actionDescription = sponsorshipItem.getAttendInstruction();
        this.rewardAmount = sponsorshipItem.getRewardAmount();
        this.clickRewardAmount = sponsorshipItem.getClickRewardAmount();
        this.rewardUnit = sponsorshipItem.getRewardUnit();
        this.rejoinable = sponsorshipItem.isReAttendAvailable();
        this.priority = sponsorshipItem.getPriority();
    }

    public String getCampaignKey() {
        return campaignKey;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getNetwork() {
        return network;
    }

    public String getAdType() {
        return adType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getActionDescription() {
        return actionDescription;
    }

    public String getDescription() {
        return description;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardUnit() {
        return rewardUnit;
    }

    public boolean isRejoinable() {
        return rejoinable;
    }

    public boolean isTopPlace() {
        return topPlace;
    }

    public long getTopPlacePriority() {
        return topPlacePriority;
    }

    public long getPriority() {
        return priority;
    }

    public boolean getIsNew() {
        return isNew;
    }

    public SponsorshipItem getSponsorshipItem() {
        return sponsorshipItem;
    }
}
