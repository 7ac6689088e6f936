/*
 * Instances are immutable and come only from Builder, which sets just the package name, so density
 * stays 0 and forceRestart stays false.
 */
package com.volcengine.androidcloud.common.model;

/**
 * An app to launch or close on the pod.
 */
public class AppOpRequest {
    private final String packageName;
    private final int density;
    private final boolean forceRestart;

    private AppOpRequest(Builder builder) {
        packageName = builder.packageName;
        density = builder.density;
        forceRestart = builder.forceRestart;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Screen density to launch with; 0 keeps the pod's.
     */
    public int getDensity() {
        return density;
    }

    public boolean isForceRestart() {
        return forceRestart;
    }

    @Override
    public String toString() {
        return "AppOpRequest{" + packageName + ", density=" + density + ", forceRestart=" + forceRestart + "}";
    }

    public static final class Builder {
        /**
         * Defaults to "" so getPackageName returns an empty string rather than null unless
         * packageName(null) is called.
         */
        private String packageName = "";
        private int density;
        private boolean forceRestart;

        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public AppOpRequest build() {
            return new AppOpRequest(this);
        }
    }
}
