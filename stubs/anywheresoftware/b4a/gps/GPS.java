// Replacement for the B4A GPS library, written from this project's calls: GPS fixes through
// LocationManager and satellite status through GnssStatus, raised as <event>_locationchanged and
// <event>_gpsstatus. Not the original library.
package anywheresoftware.b4a.gps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import anywheresoftware.b4a.BA;

public class GPS {
    private String eventName;
    private BA ba;
    private int timeToFirstFix;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            LocationWrapper lw = new LocationWrapper();
            lw.setObject(location);
            ba.raiseEvent(GPS.this, eventName + "_locationchanged", lw);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        // Switching the GPS provider on or off raises no event in this stub, unlike the B4A GPS
        // library, which raises <event>_userenabled with the new state; NMEA sentences are not
        // raised as events here either.
        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final GnssStatus.Callback gnssCallback = new GnssStatus.Callback() {
        @Override
        public void onFirstFix(int ttffMillis) {
            timeToFirstFix = ttffMillis;
        }

        /** Each satellite of the status, as the GpsSatellite objects that the callers wrap. */
        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            java.util.ArrayList<Object> sats = new java.util.ArrayList<Object>();
            for (GpsSatellite s : GpsStatus.create(status, timeToFirstFix).getSatellites())
                sats.add(s);
            anywheresoftware.b4a.objects.collections.List list = new anywheresoftware.b4a.objects.collections.List();
            list.setObject(sats);
            ba.raiseEvent(GPS.this, eventName + "_gpsstatus", list);
        }
    };

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    private static LocationManager manager() {
        return (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Whether the user has the GPS provider switched on. */
    public boolean getGPSEnabled() {
        return manager().isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** The system screen where the user switches location on. */
    public Intent getLocationSettingsIntent() {
        Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return i;
    }

    /** Listens to the GPS provider on the main thread; minTime in ms, minDistance in metres. */
    @SuppressLint("MissingPermission")
    public void Start(BA ba, long minTime, float minDistance) {
        this.ba = ba;
        LocationManager lm = manager();
        try {
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, locationListener, Looper.getMainLooper());
            lm.registerGnssStatusCallback(BA.handler::post, gnssCallback);
        } catch (SecurityException e) {
            Log.w("B4A", "GPS not started: location permission missing", e);
            ba.setLastException(e);
        }
    }

    /** Stops listening. */
    public void Stop() {
        manager().removeUpdates(locationListener);
        manager().unregisterGnssStatusCallback(gnssCallback);
    }
}
