// Stand-in for the Tnk offerwall SDK's TnkError (not on Maven Central): an error code with its text.
package com.tnkfactory.ad;

public class TnkError {
    private int code;
    private String message;

    private TnkError() {
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
