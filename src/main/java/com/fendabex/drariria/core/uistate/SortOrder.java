package com.fendabex.drariria.core.uistate;


/**
 * 캠페인 목록 정렬 순서
 */
public enum SortOrder {
    /**
     * label is display text and code is the short value. valueOf() matches the constant name, not
     * code.
     */
    RECOMMENDED("추천순", "REC"),
    HIGH_REWARD("보상 많은순", "HIGH"),   // 높은 리워드 순
    LOW_REWARD("보상 적은순", "LOW"),     // 낮은 리워드 순
    LATEST("최신순", "LATEST");          // 최신 등록순

    private final String label;
    private final String code;

    SortOrder(String label, String code) {
        this.label = label;
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

}
