/*
 * Checks the order of the posting queue. A broken job inserted before Punch In is the oldest, so
 * every run retries it, and it blocks the PUNCHIN job behind it until the row is deleted.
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
public class JobQueueTest {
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
    public void oldestJobGoesFirstOneARunAndStaysUntilPosted() throws Exception {
        // This xmldata is not a SOAP envelope, so the server records an unreadable request and the
        // row stays unposted.
        dbconnect._dbsql.ExecNonQuery("INSERT INTO Jobs (rtype, xmldata, posted) VALUES ('Broken', '<not-soap/>', '0')");
        app.menu("Punch In");

        app.nextPost();
        app.nextPost();
        // Two runs give two unreadable requests and no insertMDTTRACK. Each run takes one job,
        // always the oldest, and a failed job keeps its place.
        assertEquals(2, app.server.received().stream().filter(l -> l.startsWith("unreadable request")).count());
        assertEquals(0, app.received("insertMDTTRACK").size());
        assertEquals(2, Fixture.jobs().size());

        // With the broken row gone, the next run posts PUNCHIN, and the queue then empties.
        dbconnect._dbsql.ExecNonQuery("DELETE FROM Jobs WHERE rtype = 'Broken'");
        app.nextPost();
        assertEquals(1, app.received("insertMDTTRACK").size());
        app.device.await(() -> Fixture.jobs().isEmpty(), 5000);
    }
}
