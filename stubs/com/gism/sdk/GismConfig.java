/* Stand-in for the Gism analytics SDK (an analytics service, not rebuilt): builds plain values. */
package com.gism.sdk;

import android.content.Context;

public class GismConfig {
    public final String appID;
    public final String appName;
    public final String appChannel;

    private GismConfig(Builder builder) {
        appID = builder.appID;
        appName = builder.appName;
        appChannel = builder.appChannel;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private String appID;
        private String appName;
        private String appChannel;

        public Builder appID(String appID) { this.appID = appID; return this; }
        public Builder appName(String appName) { this.appName = appName; return this; }
        public Builder appChannel(String appChannel) { this.appChannel = appChannel; return this; }
        public GismConfig build() { return new GismConfig(this); }
    }
}
