/*
 * Describes one screen of a multi-screen pod: the view that renders it, the app and package it
 * shows, and whether it is the main screen. A Builder fills the fields, toJson turns them into the
 * object a start request carries, and only the main-screen flag can change after build().
 */
package com.volcengine.cloudphone.base;

import android.view.ViewGroup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One screen of a multi-screen pod: the view it renders in, and the app it shows.
 */
public class VeDisplay {
    /**
     * Transient and not written by toJson, since a view can't be sent to the pod.
     */
    private final transient ViewGroup container;
    private final String appId;
    private final String packageName;
    /**
     * The only field that is not final; setMainScreen can change it after build.
     */
    private boolean mainScreen;

    private VeDisplay(Builder builder) {
        container = builder.container;
        appId = builder.appId;
        packageName = builder.packageName;
        mainScreen = builder.mainScreen;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public String getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isMainScreen() {
        return mainScreen;
    }

    public void setMainScreen(boolean mainScreen) {
        this.mainScreen = mainScreen;
    }

    /**
     * The display as the start request sends it.
     */
    public JSONObject toJson() {
        // Writes only AppId, PackageName and MainScreen. Under org.json, put with a null value
        // removes the key, so a null appId or packageName leaves that key out.
        JSONObject json = new JSONObject();
        try {
            json.put("AppId", appId).put("PackageName", packageName).put("MainScreen", mainScreen);
        } catch (JSONException e) {
            // Turned into an unchecked exception, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
        return json;
    }

    public static final class Builder {
        private ViewGroup container;
        /**
         * Empty strings by default, so both keys appear in the JSON unless null is passed.
         */
        private String appId = "";
        private String packageName = "";
        /**
         * False unless mainScreen(true) is called.
         */
        private boolean mainScreen;

        public Builder container(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder mainScreen(boolean mainScreen) {
            this.mainScreen = mainScreen;
            return this;
        }

        public VeDisplay build() {
            return new VeDisplay(this);
        }
    }
}
