/*
 * Confirms that answering both the exit prompt and the sign-out confirmation with the neutral
 * button leaves a signed-in app running. Main stays on top, the process is not killed,
 * messagereader still runs and rssreader keeps its alarm. Vehicle 101 stays set and no job is
 * queued.
 */
package com.selvelin.mdt.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Process;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = com.selvelin.mdt.trips.device.Session.SCREEN)
public class SignOutCancelTest {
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
    public void cancelKeepsTheAppFromBackAndFromTheMenu() {
        // Set before back() so that the prompt back() raises is already answered neutral.
        app.device.answerDialogs(AlertDialog.BUTTON_NEUTRAL);
        app.device.back();
        List<String> d = app.device.dialogs();
        // dialogs() lists the shown dialog texts oldest first, so the last entry is the prompt
        // just raised.
        assertTrue(d.get(d.size() - 1).endsWith("are you sure you want to exit the application"));
        app.menu("Sign Out");
        d = app.device.dialogs();
        assertTrue(d.get(d.size() - 1).startsWith("Sign out Confirmation: "));

        assertSame(app.main, app.device.top());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertNotNull(app.device.service(messagereader.class));
        // Reuses the alarm check from SignOutTest.
        assertTrue(SignOutTest.scheduled(app, rssreader.class));
        assertEquals("101", Fixture.setting("CurrentVehicle"));
        assertTrue(Fixture.jobs().isEmpty());
    }
}
