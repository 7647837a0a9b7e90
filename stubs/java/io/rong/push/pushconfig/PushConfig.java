/** Stand-in for RongCloud Push's PushConfig: which vendor push channels (Huawei, Xiaomi) are enabled, built by its Builder. */
package io.rong.push.pushconfig;

public class PushConfig {
    private final boolean enableHWPush;
    private final String miAppId;
    private final String miAppKey;

    private PushConfig(Builder builder) {
        enableHWPush = builder.enableHWPush;
        miAppId = builder.miAppId;
        miAppKey = builder.miAppKey;
    }

    public static class Builder {
        private boolean enableHWPush;
        private String miAppId;
        private String miAppKey;

        public Builder enableHWPush(boolean enable) {
            enableHWPush = enable;
            return this;
        }

        public Builder enableMiPush(String appId, String appKey) {
            miAppId = appId;
            miAppKey = appKey;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(this);
        }
    }
}
