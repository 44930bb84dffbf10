package com.fendabex.drariria.core.uistate;

/**
 * 캠페인 진행 단계를 나타내는 열거형
 */
public enum CampaignPhase {
    /**
     * Declared in time order, so compareTo follows phase order.
     */
    BEFORE,     // 시작 전
    ONGOING,    // 진행 중  
    COMPLETED   // 종료 후
}
