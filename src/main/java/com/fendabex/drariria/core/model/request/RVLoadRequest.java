/*
 * A request to load an ad for a placement, created through the nested Builder. The Builder takes
 * the placement id up front and lets optional settings be chained. build copies the settings into
 * final fields, so a built request does not change when the Builder is modified later.
 */
package com.fendabex.drariria.core.model.request;

public class RVLoadRequest {
    private final String placementId;
    private final String networkName;
    private final String priceFloor;
    private final boolean isMuted;
    private final boolean isBidding;

    private RVLoadRequest(Builder builder) {
        placementId = builder.placementId;
        isMuted = builder.isMuted;
        networkName = builder.networkName;
        priceFloor = builder.priceFloor;
        isBidding = builder.isBidding;
    }

    public static class Builder {
        private final String placementId;
        private String networkName;
        private boolean isMuted;
        private String priceFloor;
        private boolean isBidding;

        /**
         * Defaults are not muted, empty network name, price floor "0" and no bidding. placementId
         * is not checked, so a null is kept as given.
         */
        public Builder(String placementId) {
            this.placementId = placementId;
            isMuted = false;
            networkName = "";
            priceFloor = "0";
            isBidding = false;
        }

        public Builder setMuted(boolean isMuted) {
            this.isMuted = isMuted;
            return this;
        }

        /**
         * Passing null replaces the empty-string default with null.
         */
        public Builder withNetworkName(String networkName) {
            this.networkName = networkName;
            return this;
        }

        public Builder setIsBidding(boolean isBidding) {
            this.isBidding = isBidding;
            return this;
        }

        /**
         * Stored as given with no parsing or validation, so a non-numeric floor passes straight
         * through to getPriceFloor.
         */
        public Builder withPriceFloor(String priceFloor) {
            this.priceFloor = priceFloor;
            return this;
        }

        /**
         * Each call creates a new request from the current Builder state, so one Builder can
         * produce several requests that differ.
         */
        public RVLoadRequest build() {
            return new RVLoadRequest(this);
        }
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPriceFloor() {
        return priceFloor;
    }

    public boolean isMuted() {
        return isMuted;
    }

    public boolean isBidding() {
        return isBidding;
    }

    @Override
    public String toString() {
        return "RVLoadRequest{" +
                "placementId='" + placementId + '\'' +
                ", networkName='" + networkName + '\'' +
                ", isMuted=" + isMuted +
                ", priceFloor='" + priceFloor + '\'' +
                ", isBidding=" + isBidding +
                '}';
    }
}
