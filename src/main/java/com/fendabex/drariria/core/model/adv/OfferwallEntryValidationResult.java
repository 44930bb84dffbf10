/*
 * Holds the outcome of the entry check. message carries the server's own text, while clientTitle
 * and clientMessage carry text for the user, so a refusal can be shown as it was sent.
 */
package com.fendabex.drariria.core.model.adv;

/**
 * Answer of the offerwall entry validation. Code 1 lets the user in.
 */
public class OfferwallEntryValidationResult {

    private boolean result;
    private int code;
    private String message;
    private String clientTitle;
    private String clientMessage;

    public boolean isResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getClientTitle() {
        return clientTitle;
    }

    public String getClientMessage() {
        return clientMessage;
    }
}
