// Stand-in for the Tnk offerwall SDK's AdPlacementView (not on Maven Central): a placement view
// with its event listener and publisher info.
package com.tnkfactory.ad.basic;

import android.content.Context;
import android.widget.FrameLayout;

import com.tnkfactory.ad.PlacementEventListener;
import com.tnkfactory.ad.off.data.PlacementPubInfo;

public class AdPlacementView extends FrameLayout {
    private PlacementEventListener placementEventListener;
    private PlacementPubInfo pubInfo;

    private AdPlacementView(Context context) {
        super(context);
    }

    public PlacementEventListener getPlacementEventListener() {
        return placementEventListener;
    }

    public PlacementPubInfo getPubInfo() {
        return pubInfo;
    }

    public void setPubInfo(PlacementPubInfo pubInfo) {
        this.pubInfo = pubInfo;
    }
}
