// Stand-in for the Tnk offerwall SDK's PlacementPubInfo (not on Maven Central): the publisher's
// custom data of a placement.
package com.tnkfactory.ad.off.data;

public class PlacementPubInfo {
    private String cust_data;

    private PlacementPubInfo() {
    }

    public String getCust_data() {
        return cust_data;
    }
}
