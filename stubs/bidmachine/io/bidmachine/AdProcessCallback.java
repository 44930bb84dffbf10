// Stand-in for BidMachine's AdProcessCallback (the BidMachine SDK is not on Maven Central): the
// steps of an ad's life that AdCallbackInvoker and AdFailureCallbackInvoker report.
package io.bidmachine;

import errors.AdError2;

public interface AdProcessCallback {
    void processLoadSuccess();

    void processLoadFail(AdError2 error);

    void processFillAd();

    void processShown();

    void processShowFail(AdError2 error);

    void processClickVerified();

    void processFinished();

    void processClosed();

    void processExpired();

    void processDestroy();
}
