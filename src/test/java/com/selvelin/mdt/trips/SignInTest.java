/*
 * Checks on a Robolectric device that signing in marks the driver authorized and shows vehicle 101
 * with today's trips, requested for that vehicle, and one MAP and one DET text per stop. It then
 * checks that the Refresh Trips menu item sends a second trip request whose answer replaces the
 * stored rows.
 */
package com.selvelin.mdt.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selvelin.mdt.trips.device.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = com.selvelin.mdt.trips.device.Session.SCREEN)
public class SignInTest {
    private Fixture app;

    @Before
    public void setUp() throws Exception {
        app = new Fixture();
        app.open();
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void signInListsTodaysTripsOfTheVehicle() {
        app.signIn();
        String shown = Screen.describe(app.main);
        assertEquals("true", Fixture.setting("Authorized"));
        assertTrue(shown, shown.contains("Current Vehicle:101"));
        // Right after sign-in no row carries the (ARV) text.
        assertTrue(shown, shown.contains("(ARV)") == false);
        assertTrue(app.received("GetVehicleTrips").get(0), app.received("GetVehicleTrips").get(0).contains("Vehicle=101"));
        for (String row : new String[] {"Mary Jones", "12 Oak Street,Springfield,62701", "08:30", "Take-Pick",
                "Robert Smith", "45 Elm Avenue, Apt/Suite 4B,Springfield,62704", "10:40", "Return-Drop"})
            assertTrue(row + " in\n" + shown, shown.contains(row));
        // The MAP and DET counts must match, four of each for the stops shown.
        assertEquals(4, Screen.withText(app.main, "MAP").size());
        assertEquals(4, Screen.withText(app.main, "DET").size());

        // Refresh Trips asks again; the answer replaces today's rows.
        app.menu("Refresh Trips");
        // The refresh finishes later, so the test waits for the second GetVehicleTrips request and
        // then for the rebuilt list before it reads storage.
        app.device.await(() -> app.received("GetVehicleTrips").size() == 2, 10000);
        app.device.await(() -> Screen.withText(app.main, "MAP").size() == 4, 10000);
        // trips lists the stored rows for the given date as name and time, here in time order.
        assertEquals("Mary Jones 08:30, Mary Jones 09:15, Robert Smith 10:00, Robert Smith 10:40",
                Fixture.trips(Fixture.setting("CurrentDate")));
    }
}
