package cn.sirius.nga.config;

/** Stand-in for the channel's ad SDK settings. */
public class NGAdConfig {
    final String appId;

    NGAdConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public NGAdConfig build() {
            return new NGAdConfig(appId);
        }
    }
}
