/*
 * Works No Show on row 0 after setUp has punched in. Without the checkbox, and then without an
 * arrival, No Show is refused with dialogs. After ARV the no-show screen shows the stop and the
 * arrival time kept in starter._kvs, and Cancel queues nothing. A non-numeric odometer is refused,
 * and 5012 queues a NoShow job. After three posts, a refresh reports 3 trips.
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

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = com.selvelin.mdt.trips.device.Session.SCREEN)
public class NoShowTest {
    private Fixture app;

    @Before
    public void setUp() throws Exception {
        app = new Fixture();
        app.open();
        app.signIn();
        app.menu("Punch In");
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void noShowOfACheckedArrivedStopWithItsOdometer() throws Exception {
        // The first NS has the box unchecked. row(0, "") checks it, so the second NS fails on the
        // missing arrival instead.
        app.row(0, "NS");
        app.row(0, "");
        app.row(0, "NS");
        List<String> dialogs = app.device.dialogs();
        assertEquals(List.of("No Show Trip: To mark a trip as NO SHOW you must check the checkbox for validation",
                "Arrive Button Not Clicked: Please Click The Arrive Button First"), dialogs.subList(dialogs.size() - 2, dialogs.size()));
        assertEquals(app.main, app.device.top());

        app.row(0, "ARV");
        app.row(0, "NS");
        // The arrival time is read from the key-value store under the stop id, where ARV stored
        // it. This lets the assertions avoid depending on the clock.
        String arrived = (String) ((Map<?, ?>) starter._kvs._get("1001-0")).get("arrivaltime");
        String shown = Screen.describe(app.device.top());
        assertTrue(shown, shown.contains("No Show: Mary Jones (1001-0)\n") && shown.contains("Arrival Time: " + arrived + "\n"));
        app.click("Cancel");
        assertEquals(app.main, app.device.top());
        // Still the two jobs queued earlier, because Cancel added none.
        assertEquals(2, Fixture.jobs().size());

        app.row(0, "NS");
        noshowactivity screen = (noshowactivity) app.device.top();
        app.click("OK");
        // "50l2" contains the letter l, so it is refused just like the empty field. Both attempts
        // give the odometer dialog, and the screen stays.
        screen._odometeron.setText("50l2");
        app.click("OK");
        assertEquals(2, app.device.dialogs().stream().filter(d -> d.equals("No Show: Please enter the odometer reading")).count());
        assertEquals(screen, app.device.top());
        screen._odometeron.setText("5012");
        app.click("OK");
        assertEquals(app.main, app.device.top());
        // Index 2 is the NoShow job, queued after the two earlier ones.
        String[] job = Fixture.jobs().get(2);
        assertEquals("NoShow", job[0]);
        assertTrue(job[1], job[1].startsWith("StopID=1001-0¶") && job[1].contains("¶odometer=5012¶") && job[1].contains("¶ArrivalTime=" + arrived + "¶"));

        app.nextPost();
        app.nextPost();
        app.nextPost();
        assertTrue(app.received("insertMDTTRACK").get(2).startsWith("insertMDTTRACK rtype=NoShow StopID=1001-0"));
        // Once the NoShow has been posted, the refresh answer reports trips=3.
        app.menu("Refresh Trips");
        app.device.await(() -> app.received("GetVehicleTrips").size() == 2, 5000);
        assertTrue(app.received("GetVehicleTrips").get(1).endsWith("trips=3"));
    }
}
