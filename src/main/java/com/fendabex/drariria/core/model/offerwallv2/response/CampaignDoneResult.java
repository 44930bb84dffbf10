/*
 * Read-only result of taking part in an ad campaign, with whether participation is allowed, reward
 * figures, a done time, a clicked flag and an optional nested CpcaInfo holding click-specific
 * reward data. Fields are package-private with getters only, so they are assigned from outside
 * these classes, and toString prints everything, including CpcaInfo through its own toString.
 */
package com.fendabex.drariria.core.model.offerwallv2.response;

import java.io.Serializable;

/**
 * 광고 참여 결과 데이터
 *
 */
public class CampaignDoneResult implements Serializable {

    boolean canParticipate;
    String title;
    long rewardAmount;
    String rewardUnit;
    long doneTime;
    boolean isClicked;
    /**
     * May be null when not set; toString then prints "null", and callers must check getCpcaInfo
     * before reading click values.
     */
    CpcaInfo cpcaInfo;

    public boolean isCanParticipate() {
        return canParticipate;
    }

    public String getTitle() {
        return title;
    }

    public long getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardUnit() {
        return rewardUnit;
    }

    public long getDoneTime() {
        return doneTime;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public CpcaInfo getCpcaInfo() {
        return cpcaInfo;
    }

    @Override
    public String toString() {
        return "CampaignDoneResult{" +
                "canParticipate=" + canParticipate +
                ", title='" + title + '\'' +
                ", rewardAmount=" + rewardAmount +
                ", rewardUnit='" + rewardUnit + '\'' +
                ", doneTime=" + doneTime +
                ", isClicked=" + isClicked +
                ", cpcaInfo=" + cpcaInfo +
                '}';
    }

    /**
     * Also Serializable, so a CampaignDoneResult can be serialized with its nested part; both
     * longs read as 0 when never set.
     */
    public static class CpcaInfo implements Serializable {

        long clickRewardAmount;
        long clickDoneTime;

        public long getClickRewardAmount() {
            return clickRewardAmount;
        }

        public long getClickDoneTime() {
            return clickDoneTime;
        }

        @Override
        public String toString() {
            return "CpcaInfo{" +
                    "clickRewardAmount=" + clickRewardAmount +
                    ", clickDoneTime=" + clickDoneTime +
                    '}';
        }
    }

}
