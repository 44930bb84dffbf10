/*
 * Four boolean badge flags attached to a CampaignItem; each is false when never set, and toString
 * prints all four.
 */
package com.fendabex.drariria.core.model.offerwallv2.response;

import java.io.Serializable;

/**
 * 부가 정보 데이터
 *
 */
public class Label implements Serializable {
    boolean lbBonus;
    boolean lbImmediate;
    boolean lbNew;
    boolean lbLimit;

    public boolean isLbBonus() {
        return lbBonus;
    }

    public boolean isLbImmediate() {
        return lbImmediate;
    }

    public boolean isLbNew() {
        return lbNew;
    }

    public boolean isLbLimit() {
        return lbLimit;
    }

    @Override
    public String toString() {
        return "Label{" +
                "lbBonus=" + lbBonus +
                ", lbImmediate=" + lbImmediate +
                ", lbNew=" + lbNew +
                ", lbLimit=" + lbLimit +
                '}';
    }
}
