/*
 * Stand-in for the Pangle SDK, which is not served here: only the members the Pangle adapter
 * calls. Init needs an app id; loads need an initialized SDK and a numeric placement id; ads load
 * on the main looper and show by calling the interaction callbacks in order.
 */
package com.bytedance.sdk.openadsdk.api.reward;

import java.util.HashMap;
import java.util.Map;

public class PAGRewardedRequest {
    private final Map<String, Object> extraInfo = new HashMap<>();

    public void setExtraInfo(Map<String, Object> extraInfo) {
        this.extraInfo.clear();
        this.extraInfo.putAll(extraInfo);
    }
}
