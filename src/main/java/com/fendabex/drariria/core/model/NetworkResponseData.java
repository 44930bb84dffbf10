package com.fendabex.drariria.core.model;

import android.os.Bundle;

/**
 * What a rewarded video adapter reports back with each event: its network and placement, and for
 * bidding the bid details (keys bid_network_*, priceFloor).
 */
public class NetworkResponseData {
    private final String networkName;
    private final String placementId;
    private final Bundle biddingInfo = new Bundle();

    public NetworkResponseData(String networkName, String placementId) {
        this.networkName = networkName;
        this.placementId = placementId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getPlacementId() {
        return placementId;
    }

    /** Never null; adapters put the bid details into it. */
    public Bundle getBiddingInfo() {
        return biddingInfo;
    }

    /**
     * The eCPM of the bid: the network revenue of one impression (bid_network_revenue) per
     * thousand, rounded to two decimals; 0 without a bid.
     */
    public double getEcpm() {
        return (double) Math.round(biddingInfo.getDouble("bid_network_revenue", 0) * 1000 * 100) / 100;
    }

    @Override
    public String toString() {
        return "NetworkResponseData{" + networkName + ", " + placementId + ", " + biddingInfo + '}';
    }
}
