/*
 * Models one sponsorship as parsed from the server; only adType and advertiserName can be changed
 * afterwards. OfferwallItem's sponsorship constructor reads its type, advertiser name, main image,
 * event detail, attend instruction, both reward amounts, reward unit, reAttendAvailable and
 * priority, so changing those getters changes the wrapped item. It is Serializable so it can
 * travel inside OfferwallItem and CampaignDone.
 */
package com.fendabex.drariria.core.model.adv;

import java.io.Serializable;

/**
 * One sponsorship campaign of the sponsorship list (fields named as the server's JSON).
 */
public class SponsorshipItem implements Serializable {

    /**
     * itemId and creativesId are ints, like the itemId and creativesId fields of
     * sponsorshipValidateItemV2.
     */
    private int itemId;
    private int creativesId;
    /**
     * Sponsorship types carry the "SP_" prefix, so AdType.isSponsorship and the specific
     * sponsorship checks apply to this value.
     */
    private String adType;
    private String advertiserName;
    private long rewardAmount;
    private long clickRewardAmount;
    private String rewardUnit;
    private boolean reAttendAvailable;
    private boolean hideBigBanner;
    private long priority;
    private String mainImgUrl;
    private String eventDetail;
    private String paymentCondition;
    private String attendInstruction;
    private String attention;
    private long clickDoneTime;
    private String landingUrl;

    public int getItemId() {
        return itemId;
    }

    public int getCreativesId() {
        return creativesId;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdvertiserName() {
        return advertiserName;
    }

    public void setAdvertiserName(String advertiserName) {
        this.advertiserName = advertiserName;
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

    public boolean isReAttendAvailable() {
        return reAttendAvailable;
    }

    public boolean isHideBigBanner() {
        return hideBigBanner;
    }

    public long getPriority() {
        return priority;
    }

    public String getMainImgUrl() {
        return mainImgUrl;
    }

    public String getEventDetail() {
        return eventDetail;
    }

    public String getPaymentCondition() {
        return paymentCondition;
    }

    public String getAttendInstruction() {
        return attendInstruction;
    }

    public String getAttention() {
        return attention;
    }

    public long getClickDoneTime() {
        return clickDoneTime;
    }

    public String getLandingUrl() {
        return landingUrl;
    }
}
