/*
 * Keeps a process-wide list of ad responses and hands them out to new requests whose parameters
 * match. One lazily created instance guards the list with its lock. A static map keyed by ads-type
 * name supplies a retain count, and 2 is used when the map has no entry or the count is not
 * positive. pollBestResponse picks the highest-priced unshown idle response, marks it cached and
 * busy, and moves it to the list's end. releaseResponse clears the cached mark and drops the
 * response. getPricedResponses and getIdleResponses only read the list.
 */
package io.bidmachine;

import android.util.Pair;

import comparators.IndexedComparator;

import io.bidmachine.protobuf.AdCachePlacementControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import listeners.CacheControlListener;

import utils.ErrorLogger;

public final class AdResponseManager implements CacheControlListener {
    /**
     * Volatile so the unlocked first read in getInstance sees a fully constructed instance
     * published by another thread.
     */
    public static volatile AdResponseManager instance;
    /**
     * Static and shared by every caller, keyed by AdsType name with AdCachePlacementControl
     * values; a missing key means the default retain count of 2.
     */
    public static final ConcurrentHashMap placementControls = new ConcurrentHashMap();

    /**
     * Every read or change of responses in this class happens while holding this monitor.
     */
    public final Object lock = new Object();

    /**
     * List order matters: pollBestResponse scans in order, so the first busy match it meets is the
     * earliest one still in the list, and chosen responses are moved to the tail.
     */
    public final ArrayList responses = new ArrayList();

    /**
     * Double-checked locking: the second read inside the class monitor stops two threads that both
     * saw null from creating two instances.
     */
    public static AdResponseManager getInstance() {
        AdResponseManager manager = instance;
        if (manager == null) {
            synchronized (AdResponseManager.class) {
                manager = instance;
                if (manager == null) {
                    manager = new AdResponseManager();
                    instance = manager;
                }
            }
        }
        return manager;
    }

    /**
     * Returns a (price, responseId) pair for every response whose parameters match, whatever its
     * status or whether it was shown. The pairs go into a new list built under the lock, so the
     * caller can iterate it without holding the lock. The result is empty when nothing matches.
     */
    public final ArrayList getPricedResponses(AdRequestParameters adRequestParameters) {
        ArrayList<Pair<Double, String>> result = new ArrayList<>();
        synchronized (lock) {
            Iterator iterator = responses.iterator();
            while (iterator.hasNext()) {
                AdResponse response = (AdResponse) iterator.next();
                if (adRequestParameters.isParametersMatched(response.getAdRequestParameters())) {
                    result.add(new Pair<>(response.getPrice(), response.responseId));
                }
            }
        }
        return result;
    }

    /**
     * Collects idle matching responses, sorts them, and keeps at most the retain count. For
     * example, with 5 idle matches and no control entry for the ads type, the 5 are sorted and the
     * first 2 are returned. The returned subList is a view over a fresh list, not over responses.
     */
    public final List getIdleResponses(AdRequestParameters params) {
        List<AdResponse> result = new ArrayList<>();
        synchronized (lock) {
            for (final AdResponse response : (ArrayList<AdResponse>) responses) {
                if (response.getStatus() == AdResponseStatus.Idle) {
                    if (params.isParametersMatched(response.getAdRequestParameters())) {
                        result.add(response);
                    }
                }
            }
            if (!result.isEmpty()) {
                // Sorting happens before truncation so the cut keeps whichever entries the
                // comparator places first.
                Collections.sort(result, new IndexedComparator(14));
                int retainCount = 0;
                String adsTypeName = params.getAdsType().getName();
                AdCachePlacementControl control = (AdCachePlacementControl) placementControls.get(adsTypeName);
                if (control != null) {
                    retainCount = control.getMaxRetainCount();
                }
                // A zero or negative count from the control, or no control at all, falls back to
                // 2.
                if (retainCount <= 0) {
                    retainCount = 2;
                }
                return result.subList(0, Math.min(retainCount, result.size()));
            }
            return result;
        }
    }

    /**
     * Worked example with a retain count of 2 and matching unshown entries [Busy A 1.0, Idle B
     * 0.5, Busy C 2.0]. B becomes the best idle response. At C the busy count reaches 2, so A is
     * expired, cleared and set to idle. A's 1.0 is at least 0.5, so A becomes best. If A passes
     * the price floor, it is marked cached and busy and moved to the tail.
     */
    public final AdResponse pollBestResponse(AdRequestParameters params) {
        synchronized (lock) {
            String adsTypeName = params.getAdsType().getName();
            int retainCount = 0;
            AdCachePlacementControl control = (AdCachePlacementControl) placementControls.get(adsTypeName);
            if (control != null) {
                retainCount = control.getMaxRetainCount();
            }
            if (retainCount <= 0) {
                retainCount = 2;
            }
            AdResponse bestIdleResponse = null;
            int i = 0;
            AdResponse lastBusyResponse = null;
            // Responses already shown or with non-matching parameters are ignored entirely, and
            // they do not count toward the busy total.
            for (AdResponse response : (ArrayList<AdResponse>) responses) {
                if (!response.wasShown() && params.isParametersMatched(response.getAdRequestParameters())) {
                    if (response.getStatus() == AdResponseStatus.Idle) {
                        if (bestIdleResponse == null || response.getPrice() > bestIdleResponse.getPrice()) {
                            bestIdleResponse = response;
                        }
                    } else if (response.getStatus() == AdResponseStatus.Busy) {
                        i++;
                        // Holds the first busy match met in list order; later busy matches only
                        // raise the counter.
                        if (lastBusyResponse == null) {
                            lastBusyResponse = response;
                        }
                        // Too many busy responses: the first busy one is reset to idle and can be reused.
                        if (i >= retainCount) {
                            lastBusyResponse.expireAdRequests(null);
                            lastBusyResponse.clearAdRequestList();
                            lastBusyResponse.setStatus(AdResponseStatus.Idle);
                            // Uses >= so that on a price tie the recycled response wins over the
                            // idle one found earlier.
                            if (bestIdleResponse == null || lastBusyResponse.getPrice() >= bestIdleResponse.getPrice()) {
                                bestIdleResponse = lastBusyResponse;
                            }
                        }
                    }
                }
            }
            if (bestIdleResponse == null) {
                return null;
            }
            // A busy response recycled above stays idle with its requests cleared even when null
            // is returned here.
            if (!params.isPricePassedByPriceFloor(bestIdleResponse.getPrice())) {
                return null;
            }
            AdResponse response2 = bestIdleResponse;
            response2.setCached(true);
            response2.setStatus(AdResponseStatus.Busy);
            ErrorLogger.logTagged("AdResponseManager", new AdResponseMessage(16, response2));
            // Removing and re-adding moves the chosen response to the tail, so later scans meet
            // older busy responses first.
            responses.remove(response2);
            responses.add(response2);
            return response2;
        }
    }

    /**
     * Logging and clearing the cached flag happen outside the lock; only the list removal is
     * locked. Removing a response that is not in the list changes nothing.
     */
    public final void releaseResponse(AdResponse response) {
        ErrorLogger.logTagged("AdResponseManager", new AdResponseMessage(17, response));
        response.setCached(false);
        synchronized (lock) {
            responses.remove(response);
        }
    }
}
