package cn.sirius.nga.config;

/** Stand-in for the channel's ad SDK placement: the ad slot to load. */
public class AdPlacement {
    final String codeId;

    AdPlacement(String codeId) {
        this.codeId = codeId;
    }

    public static class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public AdPlacement build() {
            return new AdPlacement(codeId);
        }
    }
}
