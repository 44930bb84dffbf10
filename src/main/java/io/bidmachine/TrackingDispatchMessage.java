/*
 * Defers building a log message about an ad error until get() runs. Kind 0 uses AdRequest, kinds 1
 * and 2 use AdResponseAdProcessCallback, and any other kind reports a tracking failure being
 * dispatched, with the error appended.
 */
package io.bidmachine;

import errors.AdError2;
import functional.ObjectSupplier;

public final class TrackingDispatchMessage implements ObjectSupplier {

    public final int kind;

    public final AdError2 value;

    public TrackingDispatchMessage(AdError2 responseError, int kind) {
        this.kind = kind;
        this.value = responseError;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0: return AdRequest.errorMessage(value);
            case 1: return AdResponseAdProcessCallback.errorMessage(value);
            case 2: return AdResponseAdProcessCallback.failureMessage(value);
            default: return "Dispatching tracking fail to server - " + value;
        }
    }
}
