/*
 * Follows one GPS fix after sign-in. The getloc service runs in the foreground, and a fix plus a
 * satellite used in the fix set GpsOn. The next 20 s posts the fix as an AVL track for vehicle
 * 101, and main then shows its speed in mph. Destroying the service removes its location listener.
 */
package com.selvelin.mdt.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = com.selvelin.mdt.trips.device.Session.SCREEN)
public class GpsTest {
    private Fixture app;
    private ShadowLocationManager gps;

    @Before
    public void setUp() throws Exception {
        app = new Fixture();
        shadowOf(app.device.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        gps = shadowOf((LocationManager) app.device.app.getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        app.open();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** A GPS fix; speed in m/s, none when null. */
    private void fix(double lat, double lon, float accuracy, Float speed) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(accuracy);
        if (speed != null)
            l.setSpeed(speed);
        l.setTime(System.currentTimeMillis());
        gps.simulateLocation(l);
        app.device.settle();
    }

    private List<String> avl() {
        return app.received("insertMDTTRACK rtype=AVL");
    }

    @Test
    public void aFixIsPostedAsAnAvlRecordAndItsSpeedShownInMph() {
        app.signIn();
        // Sign-in starts getloc in the foreground, which requires a notification.
        assertNotNull(shadowOf(app.device.service(getloc.class)).getLastForegroundNotification());
        app.device.advance(Duration.ofSeconds(20)); // no fix yet: nothing to send
        // 20 m/s is about 44.7 mph, later shown as 44.
        fix(39.75, -89.625, 10, 20f);
        // One GPS satellite: svid 7, 30 dB-Hz, 45 degrees elevation, 90 degrees azimuth, with
        // ephemeris and almanac, and used in the fix.
        gps.simulateGnssStatus(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 7, 30, 45, 90, true, true, true, false, 0, false, 0).build());
        app.device.settle();
        assertEquals("True", Fixture.setting("GpsOn"));

        app.device.advance(Duration.ofSeconds(20));
        // The 20 s advance reaches the next send; the wait covers the round trip to the server.
        app.device.await(() -> !avl().isEmpty(), 10000);
        // The track keeps the speed in m/s (20); only the label converts it.
        assertEquals("insertMDTTRACK rtype=AVL Vid=101 Latitude=39.75 Longitude=-89.625 Speed=20 Accuracy=10", avl().get(0));
        // Another 10 s lets main refresh _label1 with the speed in mph.
        app.device.advance(Duration.ofSeconds(10));
        assertEquals("44", app.main._label1.getText());

        // The system destroys the service: it stops listening.
        app.device.service(getloc.class).onDestroy();
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
    }
}
