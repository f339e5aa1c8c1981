package com.xiaomi.ad.mediation.mimonew;

/**
 * Stand-in for the Xiaomi mediation ads SDK's settings: debug and staging modes.
 */
public class MIMOAdSdkConfig {
    boolean debug;
    boolean staging;

    public static class Builder {
        private final MIMOAdSdkConfig config = new MIMOAdSdkConfig();

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setStaging(boolean staging) {
            config.staging = staging;
            return this;
        }

        public MIMOAdSdkConfig build() {
            return config;
        }
    }
}
