/*
 * Carries the server's verdict on a completion request: result and code tell whether it succeeded,
 * while clientTitle and clientMessage hold text meant for the user.
 */
package com.fendabex.drariria.core.model.adv;

/**
 * Answer of a campaign completion request.
 */
public class CompleteOffer {

    private boolean result;
    private int code;
    private String clientTitle;
    private String clientMessage;

    public boolean isResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getClientTitle() {
        return clientTitle;
    }

    public String getClientMessage() {
        return clientMessage;
    }
}
