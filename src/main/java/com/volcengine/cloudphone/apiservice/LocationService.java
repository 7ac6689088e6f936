/*
 * Declares how the device's location is offered to the pod. It covers an enable switch, a mode,
 * and a mock position set with setRemoteLocationMock. Pod requests and location updates arrive on
 * LocationEventListener, and service state answers arrive on LocationServiceStateListener.
 * LocationInfo and RequestOptions are immutable holders whose fields are public and final.
 */
package com.volcengine.cloudphone.apiservice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Location of the device as the pod sees it.
 */
public interface LocationService {
    /**
     * Two void enable setters sit beside isLocationServiceEnabled, which returns a boolean
     * directly.
     */
    void enableLocationService(boolean enable);

    void setLocationServiceState(boolean enable);

    /**
     * Returns nothing. The state it asks for can only reach the client through
     * LocationServiceStateListener.onGetLocationServiceState.
     */
    void getLocationServiceState();

    boolean isLocationServiceEnabled();

    void setLocationServiceMode(int mode);

    int getLocationServiceMode();

    int setRemoteLocationMock(LocationInfo location);

    void setLocationEventListener(LocationEventListener listener);

    void setLocationServiceStateListener(LocationServiceStateListener listener);

    interface LocationEventListener {
        void onReceivedRemoteLocationRequest(RequestOptions options);

        void onRemoteLocationRequestEnded();

        void onRemoteLocationUpdated(LocationInfo info);

        void onSentLocalLocation(LocationInfo info);
    }

    interface LocationServiceStateListener {
        void onGetLocationServiceState(boolean enable, int code, String msg);

        /**
         * Carries the uid of the caller who changed the state, which the get answer does not.
         */
        void onLocationServiceStateChanged(String callerUid, boolean enable, int code, String msg);
    }

    /**
     * A position; a null coordinate is unknown.
     */
    class LocationInfo {
        /**
         * The coordinates are boxed Doubles so that null can stand for an unknown coordinate.
         */
        public final Double latitude;
        public final Double longitude;

        public LocationInfo(Double latitude, Double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /**
         * Builds a new object with keys Latitude and Longitude. Org.json's put removes the key
         * when the value is null, so LocationInfo(30.5, null) yields {"Latitude":30.5} with no
         * Longitude key.
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                // The puts can be chained because put returns the same JSONObject.
                json.put("Latitude", latitude).put("Longitude", longitude);
            } catch (JSONException e) {
                // Put throws for a NaN or infinite Double. That checked exception is rethrown
                // unchecked, so toJson declares no exception.
                throw new IllegalStateException(e);
            }
            return json;
        }
    }

    /**
     * What the pod asked for: provider, update interval (ms), smallest displacement (m) and
     * number of updates (1 for a single one).
     */
    class RequestOptions {
        public final String provider;
        public final long minTime;
        public final float minDistance;
        public final int numUpdates;

        public RequestOptions(String provider, long minTime, float minDistance, int numUpdates) {
            this.provider = provider;
            this.minTime = minTime;
            this.minDistance = minDistance;
            this.numUpdates = numUpdates;
        }
    }
}
