/*
 * Carries the outcome of one ad load as an immutable value. A Builder collects network, placement,
 * instance, eCPM, bidding and timing details, and build() passes the Builder to the constructor,
 * which reads each field once. Only instanceName and placementId are required by the Builder's
 * constructor. Every other field keeps its Builder default unless a setter is called before
 * build(). Because the fields are final, changing the Builder after build() does not alter results
 * already built, except through the shared biddingInfo Bundle.
 */
package com.fendabex.drariria.core.model;

import android.os.Bundle;

public class AdLoadResult {
    private final String networkName;
    private final String placementId;
    private final String instanceName;
    private final boolean clientCallback;
    private final double ecpm;
    private final boolean bidding;
    /**
     * Holds the same Bundle object the Builder had, so changes made to that Bundle after build()
     * still show through getBiddingInfo().
     */
    private final Bundle biddingInfo;
    private final boolean directSold;
    private final long elapsedTime;
    private final long loadDate;

    /**
     * Reads the Builder through its static accessors and captures the values at this moment, so
     * later setter calls on the same Builder do not reach this instance, apart from changes to the
     * Bundle's contents.
     */
    public AdLoadResult(final Builder builder) {
        // networkName stays null when withNetworkName() was never called, since the Builder gives
        // it no default.
        this.networkName = Builder.getNetworkName2(builder);
        this.placementId = Builder.getPlacementId2(builder);
        this.instanceName = Builder.getInstanceName2(builder);
        this.clientCallback = Builder.isClientCallback2(builder);
        this.ecpm = Builder.getEcpm2(builder);
        this.bidding = Builder.isBidding2(builder);
        this.biddingInfo = Builder.getBiddingInfo2(builder);
        this.directSold = Builder.isDirectSold2(builder);
        this.elapsedTime = Builder.getElapsedTime2(builder);
        this.loadDate = Builder.getLoadDate2(builder);
    }

    public Bundle getBiddingInfo() {
        return this.biddingInfo;
    }

    public double getEcpm() {
        return this.ecpm;
    }

    public long getElapsedTime() {
        return this.elapsedTime;
    }

    public String getInstanceName() {
        return this.instanceName;
    }

    public long getLoadDate() {
        return this.loadDate;
    }

    public String getNetworkName() {
        return this.networkName;
    }

    public String getPlacementId() {
        return this.placementId;
    }

    public boolean isBidding() {
        return this.bidding;
    }

    public boolean isClientCallback() {
        return this.clientCallback;
    }

    public boolean isDirectSold() {
        return this.directSold;
    }

    public static class Builder {
        private final String instanceName;
        private final String placementId;
        private String networkName;
        /**
         * The defaults are clientCallback true, eCPM 0.0, not bidding, not direct-sold, zero times
         * and an empty Bundle. A result built from just the two constructor arguments therefore
         * has every field set except networkName.
         */
        private boolean clientCallback = true;
        private double ecpm = 0.0d;
        private boolean bidding = false;
        private Bundle biddingInfo = new Bundle();
        private boolean directSold = false;
        private long elapsedTime = 0;
        private long loadDate = 0;

        public Builder(String instanceName, String placementId) {
            this.instanceName = instanceName;
            this.placementId = placementId;
        }

        /**
         * These static accessors are how the outer constructor reads the Builder's fields. Each
         * returns the raw field with no defaults or checks.
         */
        public static boolean isBidding2(Builder builder) {
            return builder.bidding;
        }

        public static Bundle getBiddingInfo2(Builder builder) {
            return builder.biddingInfo;
        }

        public static boolean isClientCallback2(Builder builder) {
            return builder.clientCallback;
        }

        public static boolean isDirectSold2(Builder builder) {
            return builder.directSold;
        }

        public static double getEcpm2(Builder builder) {
            return builder.ecpm;
        }

        public static long getElapsedTime2(Builder builder) {
            return builder.elapsedTime;
        }

        public static String getInstanceName2(Builder builder) {
            return builder.instanceName;
        }

        public static long getLoadDate2(Builder builder) {
            return builder.loadDate;
        }

        public static String getNetworkName2(Builder builder) {
            return builder.networkName;
        }

        public static String getPlacementId2(Builder builder) {
            return builder.placementId;
        }

        public AdLoadResult build() {
            return new AdLoadResult(this);
        }

        /**
         * Setters return this so calls can be chained, e.g. new Builder(name,
         * id).withNetworkName(n).setEcpm(1.5).setBidding(true).build(). A later call to the same
         * setter overwrites the earlier value.
         */
        public Builder setBidding(boolean bidding) {
            this.bidding = bidding;
            return this;
        }

        /**
         * Accepts null in place of the default empty Bundle, in which case getBiddingInfo() on the
         * built result returns null.
         */
        public Builder setBiddingInfo(Bundle biddingInfo) {
            this.biddingInfo = biddingInfo;
            return this;
        }

        public Builder setClientCallback(boolean callback) {
            this.clientCallback = callback;
            return this;
        }

        public Builder setDirectSold(boolean directSold) {
            this.directSold = directSold;
            return this;
        }

        public Builder setEcpm(double ecpm) {
            this.ecpm = ecpm;
            return this;
        }

        public Builder setElapsedTime(long elapsedTime) {
            this.elapsedTime = elapsedTime;
            return this;
        }

        public Builder setLoadDate(long loadDate) {
            this.loadDate = loadDate;
            return this;
        }

        public Builder withNetworkName(String networkName) {
            this.networkName = networkName;
            return this;
        }
    }
}
