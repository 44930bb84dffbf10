// Stand-in for the AdPopcorn SDK's event listener (the SDK is not on Maven Central).
package com.igaworks.adpopcorn.interfaces;

public interface IAdPOPcornEventListener {
    void OnDisagreePrivacy();

    void OnAgreePrivacy();

    void OnClosedOfferWallPage();
}
