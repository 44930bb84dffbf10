package com.fendabex.drariria.core.model.offerwallv2.response;

import java.io.Serializable;

/**
 * Answer to an inquiry sent with a file; code 1 means it was registered.
 */
public class InquireResult implements Serializable {
    int code;
    String title;
    String message;

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
