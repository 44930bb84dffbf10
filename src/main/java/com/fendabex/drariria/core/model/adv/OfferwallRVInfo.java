/*
 * Reduces the info of an offerwall rewarded-video unit to the values the button needs. It is built
 * only through the static factory. The reward, timing and cap fields are copied straight over, and
 * noFill is the one value derived here.
 */
package com.fendabex.drariria.core.model.adv;

import com.fendabex.drariria.core.model.OfferwallRewardedVideoUnitInfo;

/**
 * What the offerwall screen's rewarded-video button shows, taken from the offerwall RV unit info.
 */
public class OfferwallRVInfo {

    private long rewardAmount;
    private String rewardUnit;
    private boolean noFill;
    private boolean timeLimited;
    private long refreshSec;
    private long limitedTime;
    private int unitFrequencyCap;
    private int userViewCount;

    /**
     * The argument must not be null. For example, an active, live unit with a null waterfall list
     * and one bidding instance gives noFill false; the same unit with both lists empty gives true,
     * and so does any inactive or non-live unit, whatever its lists hold.
     */
    public static OfferwallRVInfo fromOfferwallRewardedVideoUnitInfo(OfferwallRewardedVideoUnitInfo unitInfo) {
        OfferwallRVInfo info = new OfferwallRVInfo();
        info.rewardAmount = unitInfo.getRewardAmount();
        info.rewardUnit = unitInfo.getRewardUnit();
        info.timeLimited = unitInfo.isTimeLimited();
        info.refreshSec = unitInfo.getRefreshSec();
        info.limitedTime = unitInfo.getLimitedTime();
        info.unitFrequencyCap = unitInfo.getUnitFrequencyCap();
        info.userViewCount = unitInfo.getUserViewCount();
        // No fill: the unit is off or has no network to load from.
        info.noFill = !unitInfo.isActive() || !unitInfo.isLive()
                || (isEmpty(unitInfo.getWaterfallInstances()) && isEmpty(unitInfo.getBiddingInstances()));
        return info;
    }

    /**
     * Treats null the same as an empty list, so a response that lacks either instance list counts
     * as having no instances.
     */
    private static boolean isEmpty(java.util.List<?> list) {
        return list == null || list.isEmpty();
    }

    public long getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardUnit() {
        return rewardUnit;
    }

    public boolean isNoFill() {
        return noFill;
    }

    public boolean isTimeLimited() {
        return timeLimited;
    }

    public long getRefreshSec() {
        return refreshSec;
    }

    public long getLimitedTime() {
        return limitedTime;
    }

    public int getUnitFrequencyCap() {
        return unitFrequencyCap;
    }

    public int getUserViewCount() {
        return userViewCount;
    }
}
