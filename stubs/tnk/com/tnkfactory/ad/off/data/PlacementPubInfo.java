// Stand-in for the Tnk offerwall SDK's PlacementPubInfo (not on Maven Central): the publisher's
// custom data of a placement.
package com.tnkfactory.ad.off.data;

public class PlacementPubInfo {
    private final String cust_data;

    public PlacementPubInfo(String cust_data) {
        this.cust_data = cust_data;
    }

    public String getCust_data() {
        return cust_data;
    }
}
