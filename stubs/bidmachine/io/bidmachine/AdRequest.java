// Stand-in for BidMachine's AdRequest (the BidMachine SDK is not on Maven Central): only the two
// log-message builders AdRequestSupplier calls.
package io.bidmachine;

import functional.ObjectSupplier;

public class AdRequest {
    public static String requestMessage(AdRequest request, ObjectSupplier supplier) {
        return request + " - " + supplier.get();
    }

    public static String requestTraceMessage(AdRequest request, ObjectSupplier supplier) {
        return request + " (trace) - " + supplier.get();
    }
}
