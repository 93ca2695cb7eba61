/*
 * Punches in, then presses Cancel on Punch Out, which returns to main with only the PUNCHIN job
 * queued and the driver still logged in. The logout screen refuses an empty and a lettered
 * odometer. With 5120 it queues PUNCHOUT with the odometer, driver and PIN, and opens a new main
 * instance that is logged out and has no stop buttons. Two posts then send both jobs.
 */
package com.selvelin.mdt.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = com.selvelin.mdt.trips.device.Session.SCREEN)
public class PunchOutTest {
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
    public void punchOutQueuesTheEndingOdometerAndReturnsToMainPunchedOutCancelQueuesNothing() {
        app.menu("Punch In");
        app.menu("Punch Out");
        app.click("Cancel");
        assertTrue(app.device.top() instanceof main);
        assertEquals(1, Fixture.jobs().size());
        assertTrue(main._isloggedin);

        app.menu("Punch Out");
        logout l = (logout) app.device.top();
        app.click("Punch Out");
        // "51a0" contains a letter, so it is refused like the empty field, giving two refusals in
        // all.
        l._txtodometer.setText("51a0");
        app.click("Punch Out");
        assertEquals(2, app.device.dialogs().stream().filter(d -> d.equals("Punch Out: Please enter the ending odometer")).count());
        assertSame(l, app.device.top());
        assertEquals(1, Fixture.jobs().size());

        l._txtodometer.setText("5120");
        app.click("Punch Out");
        assertTrue(app.device.top() instanceof main);
        // Punch Out opens a new main rather than returning to the old one, so app.main is
        // repointed for later lookups such as rowView.
        assertNotSame(app.main, app.device.top());
        app.main = (main) app.device.top();
        assertFalse(main._isloggedin);
        assertTrue(main._isloggedout);
        assertNull(app.rowView(0, "ARV"));
        List<String[]> jobs = Fixture.jobs();
        assertEquals("PUNCHOUT", jobs.get(1)[0]);
        // In the ¶-separated job text, the odometer, DriverID and PinNumber appear next to each
        // other.
        assertTrue(jobs.get(1)[1], jobs.get(1)[1].contains("\u00B6odometer=5120\u00B6DriverID=2001\u00B6PinNumber=1234\u00B6"));

        app.nextPost();
        app.nextPost();
        assertTrue(app.received("insertMDTTRACK").get(1).startsWith("insertMDTTRACK rtype=PUNCHOUT"));
    }
}
