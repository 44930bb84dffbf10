/*
 * Stand-in for the Pangle SDK, which is not served here: only the members the Pangle adapter
 * calls. Init needs an app id; loads need an initialized SDK and a numeric placement id; ads load
 * on the main looper and show by calling the interaction callbacks in order.
 */
package com.bytedance.sdk.openadsdk.api.interstitial;

public interface PAGInterstitialAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
