/*
 * Stores a stale trip for tomorrow, taps Next Day, and waits for the second GetVehicleTrips
 * request and the nextday list. The server's answer replaces tomorrow's rows and leaves today's
 * alone, so the stale trip disappears. Tapping a stop opens tripdata2 with its details, and back
 * returns first to nextday and then to main.
 */
package com.selvelin.mdt.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selvelin.mdt.trips.device.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = com.selvelin.mdt.trips.device.Session.SCREEN)
public class NextDayTest {
    private Fixture app;

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void nextDayListsTomorrowsTripsAndOpensTheirDetails() throws Exception {
        app = new Fixture();
        app.open();
        app.signIn();
        // Both dates are read back from the app's settings, so the test works with the same days
        // the app uses.
        String today = Fixture.setting("CurrentDate");
        String tomorrow = Fixture.setting("TommorrowsDate");
        Fixture.storeTrip(tomorrow, "Cancelled Trip", "06:00", "P", "1 Old Road", "StopID=9-0");

        app.click("Next Day");
        // One GetVehicleTrips request was made before this point, so the second is Next Day's. A
        // single 07:45 row shows the list was drawn from its answer.
        app.device.await(() -> app.received("GetVehicleTrips").size() == 2
                && Screen.withText(app.device.top(), "07:45").size() == 1, 10000);
        assertTrue(app.received("GetVehicleTrips").get(1).contains("Vehicle=101 Tripdate=" + tomorrow));
        // Tomorrow's rows are replaced by the answer; today's stay.
        assertEquals("Linda Brown 07:45, Linda Brown 08:20", Fixture.trips(tomorrow));
        assertEquals("Mary Jones 08:30, Mary Jones 09:15, Robert Smith 10:00, Robert Smith 10:40", Fixture.trips(today));
        String shown = Screen.describe(app.device.top());
        assertTrue(shown, app.device.top() instanceof nextday && !shown.contains("Cancelled Trip"));
        for (String text : new String[] {"Linda Brown", "9 Pine Court,Chatham,62629", "Pick", "08:20", "Drop", "701 N First St,Springfield,62781"})
            assertTrue(text + " in\n" + shown, shown.contains(text));

        // Clicking the drop address opens that stop's details. The address is shown split into
        // street, city, state and zip, and a missing phone shows N/A.
        app.click("701 N First St,Springfield,62781");
        shown = Screen.describe(app.device.top());
        assertTrue(shown, app.device.top() instanceof tripdata2 && shown.contains("Linda Brown")
                && shown.contains("Time: 08:20  Take-Drop") && shown.contains("Address: 701 N First St, Springfield, IL 62781")
                && shown.contains("Phone: N/A") && shown.contains("Stop: 1003-1"));

        app.device.back();
        assertTrue(app.device.top() instanceof nextday);
        app.device.back();
        assertTrue(app.device.top() == app.main);
    }
}
