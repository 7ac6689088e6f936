/*
 * Adapts Android's LocationManager to the LocationProxy contract by registering itself as the
 * platform LocationListener and relaying each callback to the ILocationListener handed to the most
 * recent request. One listener field is shared by both request methods, so each new request
 * replaces the listener that earlier registrations deliver to. stopUpdates unregisters from the
 * manager and clears that field, after which any late callback is dropped. Registration failures,
 * such as a SecurityException when location permission is missing, are logged rather than thrown.
 */
package com.volcengine.cloudcore.service.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.cloudphone.apiservice.LocationService;
import com.volcengine.common.SDKContext;

public class DefaultLocationProxy implements LocationProxy, LocationListener {
    /**
     * Fetched once at construction, so SDKContext must already hold a context when this class is
     * created.
     */
    private final LocationManager mLocationManager;
    /**
     * Null before the first request and after stopUpdates; every callback checks it for that
     * reason.
     */
    private ILocationListener mLocationListener;

    public DefaultLocationProxy() {
        mLocationManager = (LocationManager) SDKContext.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Each of the four platform callbacks forwards unchanged to the current listener or does
     * nothing when none is set.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (mLocationListener != null) {
            mLocationListener.onLocationChanged(location);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (mLocationListener != null) {
            mLocationListener.onProviderDisabled(provider);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        if (mLocationListener != null) {
            mLocationListener.onProviderEnabled(provider);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        if (mLocationListener != null) {
            mLocationListener.onStatusChanged(provider, status, extras);
        }
    }

    @Override
    public void requestLocationUpdates(LocationService.RequestOptions requestOptions, ILocationListener listener) {
        // Stored before registering, so the field holds the new listener even if registration then
        // fails.
        mLocationListener = listener;
        try {
            // minTime is in milliseconds and minDistance in meters, passed straight through from
            // the options.
            mLocationManager.requestLocationUpdates(requestOptions.provider, requestOptions.minTime, requestOptions.minDistance, this);
        }catch (Exception e) {
            AcLog.e("LocationService", "DefaultLocationService: " + e);
        }
    }

    @Override
    public void requestSingleUpdate(LocationService.RequestOptions requestOptions, ILocationListener listener) {
        mLocationListener = listener;
        try {
            // Only the provider from the options is used here; the callback runs on the calling
            // thread's Looper.
            mLocationManager.requestSingleUpdate(requestOptions.provider, this, Looper.myLooper());
        } catch (Exception e) {
            AcLog.e("DefaultLocationService", e.toString());
        }
    }

    @Override
    public void stopUpdates() {
        // Unregistering first stops the manager calling back while the listener is being cleared.
        mLocationManager.removeUpdates(this);
        mLocationListener = null;
    }

    /**
     * No try block here, unlike the request methods, so a permission failure reaches the caller; a
     * provider with no cached fix yields null.
     */
    @SuppressLint("MissingPermission")
    @Override
    public Location getLastKnownLocation(String provider) {
        return mLocationManager.getLastKnownLocation(provider);
    }
}
