// Stand-in for the outside performance monitor's report settings (no registry serves it); called
// members only.
package apmconfig;

import apmparams.CommonParamsProvider;

import runtime.MonitorDataProcessor;

/**
 * Whose reports the performance monitor makes: app, device, SDK version, account, and how each
 * sample is prepared.
 */
public class MonitorManager {
    public final int appId;
    public final String did;
    public final String sdkVersion;
    public final String accountId;
    public final MonitorDataProcessor dataProcessor;
    public final CommonParamsProvider commonParamsProvider;

    private MonitorManager(Builder builder) {
        appId = builder.appId;
        did = builder.did;
        sdkVersion = builder.sdkVersion;
        accountId = builder.accountId;
        dataProcessor = builder.dataProcessor;
        commonParamsProvider = builder.commonParamsProvider;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int appId;
        private String did;
        private String sdkVersion;
        private String accountId;
        private MonitorDataProcessor dataProcessor = new MonitorDataProcessor();
        private CommonParamsProvider commonParamsProvider;

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder setDid(String did) {
            this.did = did;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder setDataProcessor(MonitorDataProcessor dataProcessor) {
            this.dataProcessor = dataProcessor;
            return this;
        }

        public Builder setCommonParamsProvider(CommonParamsProvider commonParamsProvider) {
            this.commonParamsProvider = commonParamsProvider;
            return this;
        }

        public MonitorManager build() {
            return new MonitorManager(this);
        }
    }
}
