// Stand-in for the outside performance monitor's config (no registry serves it); called members
// only.
package apmconfig;

/**
 * How often the performance monitor samples and reports.
 */
public class ApmConfig {
    public final int appId;
    public final int mode;
    public final long reportIntervalMs;
    public final boolean enableNetwork;
    public final long collectIntervalMs;

    private ApmConfig(Builder builder) {
        appId = builder.appId;
        mode = builder.mode;
        reportIntervalMs = builder.reportIntervalMs;
        enableNetwork = builder.enableNetwork;
        collectIntervalMs = builder.collectIntervalMs;
    }

    public static Builder create() {
        return new Builder();
    }

    public static class Builder {
        private int appId;
        private int mode;
        private long reportIntervalMs = 30_000;
        private boolean enableNetwork;
        private long collectIntervalMs = 1000;

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setReportIntervalMs(long reportIntervalMs) {
            this.reportIntervalMs = reportIntervalMs;
            return this;
        }

        public Builder setEnableNetwork(boolean enableNetwork) {
            this.enableNetwork = enableNetwork;
            return this;
        }

        public Builder setCollectIntervalMs(long collectIntervalMs) {
            this.collectIntervalMs = collectIntervalMs;
            return this;
        }

        public ApmConfig build() {
            return new ApmConfig(this);
        }
    }
}
