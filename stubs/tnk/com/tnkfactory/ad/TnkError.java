// Stand-in for the Tnk offerwall SDK's TnkError (not on Maven Central): an error code with its text.
package com.tnkfactory.ad;

public class TnkError {
    private final int code;
    private final String message;

    public TnkError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
