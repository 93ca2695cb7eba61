/*
 * Follows the message poll through three rounds. The first poll shows Inbox(3), raises the
 * check-inbox dialog once and plays one tone. A later poll with the same count changes nothing. A
 * poll that brings back an answered but unposted message raises the count again and alerts a
 * second time. The tones come from every AudioTrack write, through a listener registered before
 * the Fixture opens.
 */
package com.selvelin.mdt.trips;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = com.selvelin.mdt.trips.device.Session.SCREEN)
public class MessageAlertTest {
    private Fixture app;
    private final List<byte[]> tones = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> tones.add(data));
        app = new Fixture();
        app.open();
        app.signIn();
    }

    @After
    public void tearDown() {
        app.close();
    }

    private long alerts() {
        return app.device.dialogs().stream().filter(d -> d.equals("Check Inbox: New Message Received Please Check Inbox")).count();
    }

    /** Waits for the n-th message poll to be answered. */
    private void polls(int n) {
        // Also waiting for httputils2service._taskidtojob to empty means the poll's reply has been
        // handled, not just counted as received.
        app.device.await(() -> app.received("GetTextMessage").size() == n && httputils2service._taskidtojob.isEmpty(), 10000);
    }

    @Test
    public void countIsShownAndOnlyAGrownCountBeepsAndSaysSo() {
        polls(1);
        assertEquals("Inbox(3)", app.main._btnmessages.getText());
        assertEquals(1, alerts());
        assertEquals(1, tones.size());
        byte[] tone = tones.get(0);
        // These are 16-bit samples at 22050 Hz for 600 ms, so the tone is 2 * 22050 * 600 / 1000 =
        // 26460 bytes.
        assertEquals(2 * 22050 * 600 / 1000, tone.length);
        int signChanges = 0;
        // Compares every other byte, byte 3 against byte 1 and so on. A sine makes two sign
        // changes per cycle, so about 1440 changes over 0.6 s give 1440 / 2 / 0.6 = 1200 Hz,
        // within 10.
        for (int i = 3; i < tone.length; i += 2)
            if ((tone[i] < 0) != (tone[i - 2] < 0))
                signChanges++;
        assertEquals(1200, signChanges / 2 / 0.6, 10);

        // Fifty seconds on, the second poll finds the same 3 messages. A count that has not grown
        // adds no dialog and no tone.
        app.device.advance(Duration.ofSeconds(50));
        polls(2);
        assertEquals("Inbox(3)", app.main._btnmessages.getText());
        assertEquals(1, alerts());
        assertEquals(1, tones.size());

        // An answer that dbpost has not posted yet: the next poll brings the message back.
        app.click("Inbox(3)");
        app.tick(0);
        app.click("OK");
        app.menu("Refresh Messages");
        polls(3);
        app.click("Trips");
        assertEquals("Inbox(3)", app.main._btnmessages.getText());
        assertEquals(2, alerts());
        assertEquals(2, tones.size());
    }
}
