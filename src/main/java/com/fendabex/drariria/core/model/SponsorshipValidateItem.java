package com.fendabex.drariria.core.model;

/**
 * Answer of a sponsorship validation. Error codes: 1001 other, 1002 inactive, 1003 expired,
 * 1004 depleted, 1005 daily depleted, 1006 already participated.
 */
public class SponsorshipValidateItem {

    private boolean valid;
    private int errorCode;

    public boolean isValid() {
        return valid;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
