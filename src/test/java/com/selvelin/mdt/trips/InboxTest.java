/*
 * Drives the inbox from the signed-in main screen and answers three messages: OK, No, and a typed
 * response. It then checks that each answer is queued as a TextMessage job, that answered messages
 * leave the screen, and that the main button drops to Inbox(0). Finally it posts the jobs one at a
 * time and waits for the next message poll, which must report zero messages. setUp builds a fresh
 * Fixture for each test and tearDown closes it, so no state carries between tests.
 */
package com.selvelin.mdt.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selvelin.mdt.trips.device.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = com.selvelin.mdt.trips.device.Session.SCREEN)
public class InboxTest {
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

    /** "TextID AckResponse" of each queued response. */
    private static List<String> responses() {
        List<String> r = new ArrayList<>();
        for (String[] job : Fixture.jobs()) {
            // Job data is a list of name=value fields separated by ¶. substring(7) drops "TextID="
            // and substring(12) drops "AckResponse=", so "TextID=501" and "AckResponse=OK" give
            // "501 OK".
            String[] items = job[1].split("\u00B6");
            assertEquals("TextMessage", job[0]);
            assertEquals("MessageType=Response", items[4]);
            r.add(items[0].substring(7) + " " + items[3].substring(12));
        }
        return r;
    }

    @Test
    public void answersAreQueuedForDispatchAndLeaveTheInbox() {
        app.click("Inbox(3)");
        inbox in = (inbox) app.device.top();
        app.tick(0);
        app.click("OK");
        app.tick(0);
        app.click("No");
        app.tick(0);
        app.click("Respond");
        ((responsewindow) app.device.top())._txtresponse.setText("Two riders");
        app.click("Send");

        // After Send the response window closes, and the very same inbox instance is on top again.
        assertSame(in, app.device.top());
        String shown = Screen.describe(in);
        assertFalse(shown, shown.contains("Oak Street") || shown.contains("wait at the door"));
        assertEquals(List.of("501 OK", "502 NO", "504 Two riders"), responses());
        // The OK answer leaves message 501 with a null status, while the No answer marks 502 with
        // Y.
        assertNull(dbconnect._dbsql.ExecQuerySingleResult("SELECT status FROM TextMessage WHERE textID = '501'"));
        assertEquals("Y", dbconnect._dbsql.ExecQuerySingleResult("SELECT status FROM TextMessage WHERE textID = '502'"));

        app.click("Trips");
        assertSame(app.main, app.device.top());
        assertEquals("Inbox(0)", app.main._btnmessages.getText());

        // Each call posts one queued job, so the three insertMDTTRACK requests arrive in queue
        // order: 501, 502, 504.
        for (int i = 0; i < 3; i++)
            app.nextPost();
        assertEquals(List.of("insertMDTTRACK rtype=TextMessage TextID=501 Vid=101", "insertMDTTRACK rtype=TextMessage TextID=502 Vid=101",
                "insertMDTTRACK rtype=TextMessage TextID=504 Vid=101"), app.received("insertMDTTRACK"));
        // Advancing 25 seconds brings the second GetTextMessage poll, whose count must now be
        // zero.
        app.device.advance(Duration.ofSeconds(25));
        app.device.await(() -> app.received("GetTextMessage").size() == 2, 10000);
        assertTrue(app.received("GetTextMessage").get(1).endsWith("messages=0"));
    }
}
