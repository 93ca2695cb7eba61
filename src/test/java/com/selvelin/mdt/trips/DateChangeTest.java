/*
 * Checks that a new day between two resumes of main ends the session. The test leaves main for the
 * inbox, advances the clock a day and returns through Trips. A Date Change Detected dialog
 * appears, the process is killed, a stop request for messagereader is recorded and CurrentVehicle
 * is cleared.
 */
package com.selvelin.mdt.trips;

import static org.junit.Assert.assertTrue;

import android.os.Process;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = com.selvelin.mdt.trips.device.Session.SCREEN)
public class DateChangeTest {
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
    public void aNewDayBetweenResumesSignsOut() {
        app.click("Inbox(3)");
        // The day passes while the inbox is on top, so the change is seen only when Trips brings
        // main back.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        app.click("Trips");
        assertTrue(app.device.dialogs().contains("Date Change Detected: Date change detected application will now close please login again"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(SignOutTest.stopRequests(app).contains(messagereader.class.getName()));
        assertTrue(Fixture.setting("CurrentVehicle").isEmpty());
    }
}
