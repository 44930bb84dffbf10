/*
 * Defers building a log message about an ad request until get() is called. Kind 0 uses
 * AdRequest.requestMessage, and every other kind uses requestTraceMessage, both given the stored
 * request and inner supplier.
 */
package io.bidmachine;

import functional.ObjectSupplier;

public final class AdRequestSupplier implements ObjectSupplier {

    public final int kind;

    public final AdRequest request;

    public final ObjectSupplier supplier;

    public AdRequestSupplier(AdRequest request, ObjectSupplier supplier, int kind) {
        this.kind = kind;
        this.request = request;
        this.supplier = supplier;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0: return AdRequest.requestMessage(request, supplier);
            default: return AdRequest.requestTraceMessage(request, supplier);
        }
    }
}
