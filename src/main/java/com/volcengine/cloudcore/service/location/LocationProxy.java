/*
 * Abstracts where location data comes from: callers obtain an instance through Factory, start
 * continuous or single updates with options and a listener, and end them with stopUpdates.
 * ILocationListener mirrors the four platform LocationListener callbacks, so an implementation can
 * relay them unchanged.
 */
package com.volcengine.cloudcore.service.location;

import android.location.Location;
import android.os.Bundle;

import com.volcengine.cloudphone.apiservice.LocationService;

public interface LocationProxy {
    interface Factory {
        LocationProxy create();
    }
    interface ILocationListener {
        void onLocationChanged(Location location);

        void onStatusChanged(String provider, int status, Bundle extras);

        void onProviderEnabled(String provider);

        void onProviderDisabled(String provider);
    }

    void requestLocationUpdates(LocationService.RequestOptions requestOptions, ILocationListener listener);

    void requestSingleUpdate(LocationService.RequestOptions requestOptions, ILocationListener listener);

    void stopUpdates();

    Location getLastKnownLocation(String provider);
}
