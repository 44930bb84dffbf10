/*
 * Holds one history entry as read from a response. Most fields are only read back through getters;
 * title and validStatus are the only ones that can change after the object is built. It is
 * Serializable so an entry can be passed on whole, and that works because its nested
 * SponsorshipItem is Serializable too.
 */
package com.fendabex.drariria.core.model.adv;

import java.io.Serializable;

/**
 * One entry of the user's campaign history (joined or completed). Times are in seconds.
 */
public class CampaignDone implements Serializable {

    private String campaignKey;
    private int groupId;
    private String network;
    private String adType;
    private String title;
    /**
     * attendTime, doneTime and clickDoneTime are in seconds and are 0 unless they are filled, so 0
     * means that no time was recorded.
     */
    private long attendTime;
    private long doneTime;
    private long clickDoneTime;
    private long rewardAmount;
    private long clickRewardAmount;
    private String rewardUnit;
    private boolean rejoinable;
    private String draririaTraceId;
    /**
     * Starts at 1 when the object is created; setValidStatus is the only member that changes it,
     * and no getter reads it back.
     */
    private int validStatus = 1;
    /**
     * Never set in this class, so it stays null unless parsing fills it, and it must be checked
     * before use.
     */
    private SponsorshipItem sponsorshipItem;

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

    public long getAttendTime() {
        return attendTime;
    }

    public long getDoneTime() {
        return doneTime;
    }

    public long getClickDoneTime() {
        return clickDoneTime;
    }

    public long getRewardAmount() {
        return rewardAmount;
    }

    public long getClickRewardAmount() {
        return clickRewardAmount;
    }

    public String getRewardUnit() {
        return rewardUnit;
    }

    public boolean isRejoinable() {
        return rejoinable;
    }

    public String getDraririaTraceId() {
        return draririaTraceId;
    }

    public void setValidStatus(int validStatus) {
        this.validStatus = validStatus;
    }

    public SponsorshipItem getSponsorshipItem() {
        return sponsorshipItem;
    }
}
