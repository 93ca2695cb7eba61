/*
 * Checks the arrive action on main's trip list after sign-in and Punch In. Pressing ARV before the
 * row's checkbox is ticked is refused with a dialog and stores nothing. Once the row is ticked,
 * ARV stores the arrival in starter._kvs under the stop key and queues an Arrive job; a reopened
 * list keeps the row ticked without ARV, and two post cycles send it to the server.
 */
package com.selvelin.mdt.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalTime;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = com.selvelin.mdt.trips.device.Session.SCREEN)
public class ArriveTest {
    private Fixture app;

    @Before
    public void setUp() throws Exception {
        app = new Fixture();
        app.open();
        app.signIn();
        // Every test starts signed in as driver 2001, with main's list shown after Punch In.
        app.menu("Punch In");
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void arriveNeedsTheCheckboxThenStoresAndQueuesTheArrival() throws Exception {
        app.row(1, "ARV");
        assertTrue(app.device.dialogs().contains("Arrive at Location: To mark a trip as Arrived you must check the checkbox for validation"));
        assertFalse(starter._kvs._containskey("1001-1"));
        // One job is already queued before any arrival, so the arrival later becomes index 1.
        assertEquals(1, Fixture.jobs().size());

        // The empty text names the row's checkbox, so this ticks row 1.
        app.row(1, "");
        app.row(1, "ARV");
        assertNull(app.rowView(1, "ARV"));
        Map<?, ?> arrival = (Map<?, ?>) starter._kvs._get("1001-1");
        LocalTime at = LocalTime.parse((String) arrival.get("arrivaltime"));
        // The allowed time is the arrival time plus 10 minutes, e.g. 09:05 gives 09:15.
        assertEquals(at.plusMinutes(10).toString(), arrival.get("allowedtime"));
        assertEquals("Arrive", Fixture.jobs().get(1)[0]);
        assertTrue(Fixture.jobs().get(1)[1].startsWith("StopID=1001-1¶"));
        assertTrue(Fixture.jobs().get(1)[1].contains("¶ArrivalTime=" + arrival.get("arrivaltime") + "¶"));

        // Reopening the list must keep row 1 ticked without ARV, while row 0 stays unticked.
        app.menu("Punch In");
        assertNull(app.rowView(1, "ARV"));
        assertTrue(((CheckBox) app.rowView(1, "")).isChecked());
        assertFalse(((CheckBox) app.rowView(0, "")).isChecked());
        // Two post cycles let both queued jobs go out; the arrival is the second insertMDTTRACK
        // line the server records.
        app.nextPost();
        app.nextPost();
        assertTrue(app.received("insertMDTTRACK").get(1).startsWith("insertMDTTRACK rtype=Arrive StopID=1001-1"));
    }
}
