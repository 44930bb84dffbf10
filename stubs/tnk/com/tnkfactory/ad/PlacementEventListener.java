// Stand-in for the Tnk offerwall SDK's PlacementEventListener (not on Maven Central): the events a
// placement view reports to its host.
package com.tnkfactory.ad;

public interface PlacementEventListener {
    void didAdDataLoaded(String placementId, String custData);

    void didFailedToLoad(String placementId);

    void didAdItemClicked(String placementId, String itemId);
}
