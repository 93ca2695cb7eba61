/*
 * Checks when GPS fixes are not posted as AVL tracks. A fix before sign-in, when there is no
 * vehicle yet, sends nothing, and neither does a fix with accuracy 1001 m. A fix at exactly 1000 m
 * is sent once for vehicle 101. Setup grants fine location and enables the GPS provider before
 * main opens.
 */
package com.selvelin.mdt.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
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
public class GpsRulesTest {
    private Fixture app;
    private ShadowLocationManager gps;

    @Before
    public void setUp() throws Exception {
        app = new Fixture();
        // Permission and provider are set before open, so the app finds GPS usable from its start.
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
        // The fix goes to the registered listeners; settling lets the app handle it before the
        // next step.
        gps.simulateLocation(l);
        app.device.settle();
    }

    private List<String> avl() {
        return app.received("insertMDTTRACK rtype=AVL");
    }

    @Test
    public void nothingIsSentWithoutAVehicleNorForAFixWorseThan1000m() throws Exception {
        // Before sign-in there is no vehicle, so even after 20 s this fix posts nothing.
        fix(1.5, 1.5, 10, 0f);
        app.device.advance(Duration.ofSeconds(20));
        app.signIn();
        // 1001 is one metre over the limit and is not sent; 1000 is the largest accuracy that is.
        fix(2.5, 2.5, 1001, 0f);
        app.device.advance(Duration.ofSeconds(20));
        fix(3.5, 3.5, 1000, 0f);
        app.device.advance(Duration.ofSeconds(20));
        app.device.await(() -> !avl().isEmpty(), 10000);
        // A short real pause and another settle let a late duplicate arrive, so the size check
        // below can catch it.
        Thread.sleep(500);
        app.device.settle();
        assertEquals(1, avl().size());
        // Speed 0 m/s appears as Speed=0; the coordinates and the accuracy appear as given.
        assertTrue(avl().get(0), avl().get(0).endsWith("Vid=101 Latitude=3.5 Longitude=3.5 Speed=0 Accuracy=1000"));
    }
}
