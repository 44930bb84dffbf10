/*
 * Stand-in for the AppLovin MAX SDK, which is not served here: only the members the MAX adapter
 * calls. Init needs an SDK key; loads need an initialized SDK and an ad unit id (letters, digits,
 * '_' or '-'); ads load on the main looper and show by calling the listener in order.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxErrorCode;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * A full-screen ad of one ad unit. A loaded ad shows once: displayed, the reward (rewarded ads:
 * amount 1 of "reward"), hidden.
 */
abstract class MaxFullscreenAd {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAdListener listener;
    private MaxAd loaded;
    private boolean destroyed;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    void listen(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public boolean isReady() {
        return loaded != null && !destroyed;
    }

    public void destroy() {
        destroyed = true;
        loaded = null;
    }

    public void loadAd() {
        destroyed = false;
        final long start = System.currentTimeMillis();
        MAIN.post(() -> {
            if (listener == null || destroyed) {
                return;
            }
            if (!AppLovinSdk.getInstance(null).isInitialized()) {
                listener.onAdLoadFailed(adUnitId, error(MaxErrorCode.SDK_NOT_INITIALIZED, "SDK not initialized"));
            } else if (adUnitId == null || !adUnitId.matches("[A-Za-z0-9_-]+")) {
                listener.onAdLoadFailed(adUnitId, error(MaxErrorCode.INVALID_AD_UNIT_ID, "Invalid ad unit id: " + adUnitId));
            } else {
                // In this stub a load always succeeds on the main looper once the checks pass,
                // with no network request, unlike MAX, which fetches an ad from its servers and
                // can fail with no fill.
                loaded = ad(null, System.currentTimeMillis() - start);
                listener.onAdLoaded(loaded);
            }
        });
    }

    public void showAd(String placement, Activity activity) {
        final MaxAdListener l = listener;
        if (l == null) {
            return;
        }
        if (!isReady()) {
            MAIN.post(() -> l.onAdDisplayFailed(ad(placement, 0), error(MaxErrorCode.FULLSCREEN_AD_NOT_READY, "Ad not ready")));
            return;
        }
        final MaxAd shown = ad(placement, loaded.getRequestLatencyMillis());
        loaded = null;
        MAIN.post(() -> l.onAdDisplayed(shown));
        if (l instanceof MaxRewardedAdListener) {
            MAIN.post(() -> ((MaxRewardedAdListener) l).onUserRewarded(shown, new MaxReward() {
                @Override
                public String getLabel() {
                    return "reward";
                }

                @Override
                public int getAmount() {
                    return 1;
                }
            }));
        }
        MAIN.post(() -> l.onAdHidden(shown));
    }

    private MaxAd ad(final String placement, final long latency) {
        final String floor = extraParameters.get("jC7Fp");
        return new MaxAd() {
            public String getPlacement() {
                return placement;
            }

            public String getAdUnitId() {
                return adUnitId;
            }

            public String getCreativeId() {
                return adUnitId + "-creative";
            }

            // The network is always "AppLovin" in this stub, while MAX reports the network that
            // served the ad.
            public String getNetworkName() {
                return "AppLovin";
            }

            public double getRevenue() {
                // Revenue here is read from an extra parameter and divided by 1000, where MAX
                // reports the revenue of the served impression; a value that is not a number makes
                // this throw NumberFormatException.
                return floor != null ? Double.parseDouble(floor) / 1000 : 0;
            }

            public String getNetworkPlacement() {
                return adUnitId;
            }

            public String getRevenuePrecision() {
                return "estimated";
            }

            public long getRequestLatencyMillis() {
                return latency;
            }
        };
    }

    private static MaxError error(final int code, final String message) {
        return new MaxError() {
            public int getCode() {
                return code;
            }

            public String getMessage() {
                return message;
            }

            public int getMediatedNetworkErrorCode() {
                return 0;
            }

            public String getMediatedNetworkErrorMessage() {
                return "";
            }
        };
    }
}
