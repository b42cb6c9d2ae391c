/*
 * Looks up the device location once and saves it through DQDAds.saveLocation as
 * "longitude,latitude". It picks an enabled provider, preferring network, then GPS, then passive.
 * If that provider has a last known fix, the fix is used. Otherwise LocationUpdateListener is
 * registered, and it saves every new fix the same way. Each platform call sits in its own try
 * block, so a failure such as a missing-permission SecurityException prints the trace and ends or
 * skips that step.
 */
package com.ralvador.ads.sdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.dqdlib.video.util.VideoLog;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class LocationUtils {
    /**
     * 获取定位信息
     */
    public static void requestLocation() {
        // Depends on DQDAds.init having set application first.
        if (DQDAds.application == null) {
            VideoLog.log("locationUtils", "Context is null");
            return;
        }
        LocationManager locationManager =(LocationManager) DQDAds.application.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        String provider = null;
        try {
            List<String> providers = locationManager.getProviders(true);
            if (providers == null || providers.isEmpty()) {
                return;
            }
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
                provider = LocationManager.PASSIVE_PROVIDER;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If none of the three providers is enabled, or listing them threw, nothing is saved.
        if (provider == null) {
            return;
        }
        Location location = null;
        try {
            location = locationManager.getLastKnownLocation(provider);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (location != null) {
            DQDAds.saveLocation(formatLocation(location));
        } else {
            try {
                // Zero minimum time and zero distance ask for every update the provider delivers.
                locationManager.requestLocationUpdates(provider, 0, 0, new LocationUpdateListener());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static String formatLocation(Location location) {
        // Example: longitude 121.47 and latitude 31.23 give "121.47,31.23".
        String result = location.getLongitude() + "," + location.getLatitude();
        VideoLog.log("TAG", "===address===" + result);
        return result;
    }

    /**
     * Only onLocationChanged does any work, and each new fix overwrites the stored location.
     */
    private static class LocationUpdateListener implements LocationListener {
        @Override
        @Instrumented
        public void onLocationChanged(Location location) {
            VdsAgent.onLocationChanged(this, location);
            DQDAds.saveLocation(formatLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }
}
