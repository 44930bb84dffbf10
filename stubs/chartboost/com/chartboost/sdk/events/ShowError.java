/*
 * Stand-in for the Chartboost SDK, which is not served here: only the members the Chartboost
 * adapter calls. Start needs an app id and signature; caching needs a started SDK and a location
 * (letters, digits, '_' or '-'); ads cache on the main looper and show by calling the callback
 * in order.
 */
package com.chartboost.sdk.events;

public class ShowError {
    private final Code code;

    public ShowError(Code code) {
        this.code = code;
    }

    public Code getCode() {
        return code;
    }

    public enum Code {
        NO_CACHED_AD(3);

        private final int errorCode;

        Code(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }
}
