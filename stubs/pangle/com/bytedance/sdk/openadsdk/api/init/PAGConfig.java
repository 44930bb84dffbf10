/*
 * Stand-in for the Pangle SDK, which is not served here: only the members the Pangle adapter
 * calls. Init needs an app id; loads need an initialized SDK and a numeric placement id; ads load
 * on the main looper and show by calling the interaction callbacks in order.
 */
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    final String appId;
    final boolean supportMultiProcess;

    private PAGConfig(Builder builder) {
        this.appId = builder.appId;
        this.supportMultiProcess = builder.supportMultiProcess;
    }

    public static class Builder {
        private String appId;
        private boolean supportMultiProcess;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            this.supportMultiProcess = support;
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(this);
        }
    }
}
