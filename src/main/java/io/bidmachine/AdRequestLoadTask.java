/*
 * Runs one load attempt of an ad request. It first clears what an earlier attempt left behind: the
 * pending call, the timeout, any attached response and both API flags. It then restarts the
 * timeout, logs, and starts auction tracking. Last, it processes a bid payload already held in the
 * request parameters, or builds a request from the context when there is none. Any throwable is
 * logged and reported to the request as a failure.
 */
package io.bidmachine;

import android.content.Context;

import io.bidmachine.protobuf.ResponsePayload;

import errors.AdError2;
import logging.RequestLogEvent;
import utils.ErrorLogger;

public final class AdRequestLoadTask implements Runnable {

    public final AdRequest adRequest;
    public final Context context;

    public AdRequestLoadTask(AdRequest adRequest, Context context) {
        this.adRequest = adRequest;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            adRequest.cancel();
            adRequest.unsubscribeTimeOut();
            // A response left from an earlier attempt is detached from this request and dropped,
            // so a reload starts with none attached.
            if (adRequest.adResponse != null) {
                adRequest.adResponse.detachAdRequest(adRequest);
                adRequest.adResponse = null;
            }
            adRequest.isApiRequestCanceled.set(false);
            adRequest.isApiRequestCompleted.set(false);
            adRequest.subscribeTimeOut();
            adRequest.log(new RequestLogEvent(6));
            adRequest.trackingObject.eventStart(TrackEventType.AuctionRequest);
            final ResponsePayload payload = adRequest.adRequestParameters.getBidPayload();
            if (payload != null) {
                adRequest.processBidPayload(payload);
            } else {
                adRequest.processRequestObject(context);
            }
        } catch (Throwable throwable) {
            ErrorLogger.logException(throwable);
            adRequest.processRequestFail(AdError2.create("Exception loading ad request", throwable));
        }
    }
}
