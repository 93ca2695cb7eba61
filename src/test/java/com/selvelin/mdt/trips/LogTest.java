/*
 * Calls main._sendlog directly with text containing <, > and &. It checks that the server receives
 * that text unchanged, together with vehicle 101 and driver 2001 from the signed-in session.
 */
package com.selvelin.mdt.trips;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = com.selvelin.mdt.trips.device.Session.SCREEN)
public class LogTest {
    private Fixture app;

    @Before
    public void setUp() throws Exception {
        app = new Fixture();
        app.open();
        app.signIn();
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void aLogIsPostedWithTheVehicleAndDriver() throws Exception {
        main._sendlog("printer <jammed> & offline");
        // The log is posted asynchronously, so the test waits up to 10 seconds for the first
        // insertLog request.
        app.device.await(() -> !app.received("insertLog").isEmpty(), 10000);
        assertEquals("insertLog vid=101 DriverID=2001 errorMessage=printer <jammed> & offline", app.received("insertLog").get(0));
    }
}
