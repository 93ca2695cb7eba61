/*
 * Sends a message from New Message and an emergency from the inbox. An empty text is refused with
 * a dialog, the window stays open and nothing is queued. Both sends are queued as NewMessage jobs
 * in send order, told apart only by MessageType. Each window returns to the screen it was opened
 * from, and two posting runs send both jobs to the server.
 */
package com.selvelin.mdt.trips;

import static org.junit.Assert.assertEquals;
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
public class NewMessageTest {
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
    public void messageAndEmergencyGoToDispatchAndAnEmptyTextIsRefused() {
        app.click("New Message");
        msgwindow w = (msgwindow) app.device.top();
        assertEquals("Message", w.getTitle().toString());
        // With an empty text the same window stays on top and Fixture.jobs() stays empty.
        app.click("Send");
        assertTrue(app.device.dialogs().contains("Message: Please type a message"));
        assertSame(w, app.device.top());
        assertTrue(Fixture.jobs().isEmpty());
        w._txtmessage.setText("Running ten minutes late");
        app.click("Send");
        assertSame(app.main, app.device.top());

        app.click("Inbox(3)");
        app.click("Emergency");
        assertEquals("Emergency", app.device.top().getTitle().toString());
        ((msgwindow) app.device.top())._txtmessage.setText("Flat tire");
        app.click("Send");
        // The emergency window was opened from the inbox, so sending returns there rather than to
        // main.
        assertTrue(app.device.top() instanceof inbox);

        List<String[]> jobs = Fixture.jobs();
        assertEquals(2, jobs.size());
        assertEquals("NewMessage", jobs.get(0)[0]);
        // In both jobs the ¶-separated fields start with MsgFrom set to vehicle 101 and MsgTo set
        // to DISP, followed by the text and the type.
        assertTrue(jobs.get(0)[1], jobs.get(0)[1].startsWith("MsgFrom=101\u00B6MsgTo=DISP\u00B6InMessage=Running ten minutes late\u00B6MessageType=Message\u00B6"));
        assertTrue(jobs.get(1)[1], jobs.get(1)[1].startsWith("MsgFrom=101\u00B6MsgTo=DISP\u00B6InMessage=Flat tire\u00B6MessageType=Emergency\u00B6"));
        app.nextPost();
        app.nextPost();
        assertEquals(2, app.received("insertMDTTRACK rtype=NewMessage").size());
    }
}
