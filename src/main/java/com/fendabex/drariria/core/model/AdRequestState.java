package com.fendabex.drariria.core.model;

import com.fendabex.drariria.core.AdLoadType;
import com.fendabex.drariria.core.AdRequestStatus;
import com.fendabex.drariria.core.AdTransactionType;

/**
 * State of one network request (network + placement) of the rewarded video manager. The load
 * start time is the construction time.
 */
public class AdRequestState {
    private final AdTransactionType adTransactionType;
    private AdLoadType loadType;
    private final String networkName;
    private final String placementId;
    private AdRequestStatus status;
    private boolean timeout;
    private final long loadStartTime = System.currentTimeMillis();

    public AdRequestState(AdTransactionType adTransactionType, AdLoadType loadType, String networkName,
                          String placementId, AdRequestStatus status) {
        this.adTransactionType = adTransactionType;
        this.loadType = loadType;
        this.networkName = networkName;
        this.placementId = placementId;
        this.status = status;
    }

    /** A preload state, which has no transaction type. */
    public AdRequestState(AdLoadType loadType, String networkName, String placementId, AdRequestStatus status) {
        this(null, loadType, networkName, placementId, status);
    }

    public AdTransactionType getAdTransactionType() {
        return adTransactionType;
    }

    public AdLoadType getLoadType() {
        return loadType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public AdRequestStatus getStatus() {
        return status;
    }

    public void setStatus(AdRequestStatus status) {
        this.status = status;
    }

    public boolean isTimeout() {
        return timeout;
    }

    public void setTimeout(boolean timeout) {
        this.timeout = timeout;
    }

    public long getLoadStartTime() {
        return loadStartTime;
    }

    /** A preload request that a regular load asks for again is handled as that regular load. */
    public void promoteToRegularLoad() {
        this.loadType = AdLoadType.REGULAR_LOAD;
    }

    @Override
    public String toString() {
        return "AdRequestState{" + adTransactionType + ", " + loadType + ", " + networkName + "::" + placementId
                + ", " + status + ", timeout=" + timeout + '}';
    }
}
