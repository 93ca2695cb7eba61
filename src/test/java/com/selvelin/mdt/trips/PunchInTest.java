/*
 * Before punch-in no row has stop buttons. Punch In queues one PUNCHIN job and shows ARV, NS and
 * PER on the rows. A second Punch In is refused with a dialog and queues nothing. _label2 reads
 * the number of queued jobs: 1 while PUNCHIN waits, and 0 after dbpost posts it.
 */
package com.selvelin.mdt.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = com.selvelin.mdt.trips.device.Session.SCREEN)
public class PunchInTest {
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
    public void punchInIsQueuedAndPostedByDbpost() {
        assertTrue(app.rowView(0, "ARV") == null);
        app.menu("Punch In");
        assertEquals(1, Fixture.jobs().size());
        assertEquals("PUNCHIN", Fixture.jobs().get(0)[0]);
        assertNotNull(app.rowView(3, "ARV"));
        assertNotNull(app.rowView(3, "NS"));
        assertNotNull(app.rowView(3, "PER"));

        app.menu("Punch In");
        assertTrue(app.device.dialogs().contains("Error: You are already punched In"));
        assertEquals(1, Fixture.jobs().size());
        assertEquals("1", app.main._label2.getText());

        app.nextPost();
        assertEquals(1, app.received("insertMDTTRACK").size());
        assertTrue(app.received("insertMDTTRACK").get(0).startsWith("insertMDTTRACK rtype=PUNCHIN"));
        // The job is removed after posting, asynchronously, so the test waits before the next
        // Punch In refreshes the label.
        app.device.await(() -> Fixture.jobs().isEmpty(), 5000);
        app.menu("Punch In");
        assertEquals("0", app.main._label2.getText());
    }
}
