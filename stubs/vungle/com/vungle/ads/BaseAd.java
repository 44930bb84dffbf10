/*
 * Stand-in for the Vungle (Liftoff) SDK, which is not served here: only the members the Vungle
 * adapter calls. Init needs an app id; loads need an initialized SDK and a placement reference id
 * (letters, digits, '_' or '-'); ads load on the main looper and play by calling the listener in
 * order.
 */
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.ads.internal.protos.Sdk;

/**
 * A full-screen ad of one placement. It plays once: start, impression, the reward (rewarded ads),
 * end.
 */
public abstract class BaseAd {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String placementId;
    protected BaseAdListener listener;
    private boolean loaded;
    private boolean played;

    protected BaseAd(Context context, String placementId, AdConfig adConfig) {
        this.placementId = placementId;
    }

    public void load() {
        MAIN.post(() -> {
            if (!VungleAds.isInitialized()) {
                fail(Sdk.SDKError.Reason.SDK_NOT_INITIALIZED, "sdk not initialized", true);
            } else if (placementId == null || !placementId.matches("[A-Za-z0-9_-]+")) {
                fail(Sdk.SDKError.Reason.INVALID_PLACEMENT_ID, "invalid placement id: " + placementId, true);
            } else {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(this);
                }
            }
        });
    }

    public boolean canPlayAd() {
        return loaded && !played;
    }

    public void play(Context context) {
        if (!canPlayAd()) {
            MAIN.post(() -> fail(Sdk.SDKError.Reason.AD_NOT_LOADED, "ad not playable", false));
            return;
        }
        played = true;
        final BaseAdListener l = listener;
        if (l == null) {
            return;
        }
        MAIN.post(() -> l.onAdStart(this));
        MAIN.post(() -> l.onAdImpression(this));
        if (l instanceof RewardedAdListener) {
            MAIN.post(() -> ((RewardedAdListener) l).onAdRewarded(this));
        }
        MAIN.post(() -> l.onAdEnd(this));
    }

    private void fail(Sdk.SDKError.Reason reason, String message, boolean load) {
        if (listener == null) {
            return;
        }
        VungleError error = new VungleError(reason, message);
        if (load) {
            listener.onAdFailedToLoad(this, error);
        } else {
            listener.onAdFailedToPlay(this, error);
        }
    }
}
