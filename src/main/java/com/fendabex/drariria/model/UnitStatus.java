package com.fendabex.drariria.model;

/**
 * RewardedInterstitial 광고 유닛의 준비 상태에 대한 정보를 갖는 클래스 입니다.
 */
public class UnitStatus {
    /**
     * live and active are independent flags. Each starts false under Java field defaults.
     */
    private boolean live;
    private boolean active;

    public boolean isActive() {
        return active;
    }

    public boolean isLive() {
        return live;
    }

    @Override
    public String toString() {
        return "UnitStatus{" +
                "live=" + live +
                ", active=" + active +
                '}';
    }
}
