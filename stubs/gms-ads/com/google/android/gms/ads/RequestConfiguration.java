/*
 * Stand-in for the Google Mobile Ads SDK (AdMob / Ad Manager), which is not served here: only the
 * members the adapters call; ads load asynchronously on the main looper and show by calling the
 * full-screen callbacks in order.
 */
package com.google.android.gms.ads;

public class RequestConfiguration {
    private final int tagForChildDirectedTreatment;
    private final String maxAdContentRating;

    private RequestConfiguration(Builder builder) {
        this.tagForChildDirectedTreatment = builder.tagForChildDirectedTreatment;
        this.maxAdContentRating = builder.maxAdContentRating;
    }

    public static class Builder {
        private int tagForChildDirectedTreatment = -1;
        private String maxAdContentRating = "";

        public Builder setTagForChildDirectedTreatment(int tag) {
            this.tagForChildDirectedTreatment = tag;
            return this;
        }

        public Builder setMaxAdContentRating(String rating) {
            this.maxAdContentRating = rating;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(this);
        }
    }
}
