/*
 * Checks the full sign-out started by Back: the exit question and then the sign-out confirmation.
 * The test then checks that the process is killed, messagereader and rssreader are stopped and
 * unscheduled, the vehicle and login settings and today's trips are cleared, and one NewMessage
 * job tells dispatch the driver shut down. The two static helpers read the alarm manager and the
 * stop requests, and SignOutCancelTest uses scheduled too.
 */
package com.selvelin.mdt.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = com.selvelin.mdt.trips.device.Session.SCREEN)
public class SignOutTest {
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

    /** True when an alarm will start that service. */
    static boolean scheduled(Fixture app, Class<?> service) {
        // Alarms are matched by the component class of the PendingIntent's saved intent; alarms
        // without a PendingIntent (operation null) are skipped.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(app.device.alarms()).getScheduledAlarms())
            if (a.operation != null && service.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName()))
                return true;
        return false;
    }

    /** The services that the app asked to stop and the device has not stopped yet. */
    static List<String> stopRequests(Fixture app) {
        List<String> names = new ArrayList<>();
        // getNextStoppedService removes each request as it returns it, so a later call returns
        // only requests made after this one.
        for (Intent i; (i = shadowOf(app.device.app).getNextStoppedService()) != null;)
            names.add(i.getComponent().getClassName());
        return names;
    }

    @Test
    public void backThenYesStopsTheReadersClearsTheDayQueuesTheShutdownAndExits() {
        // Read before sign-out so the same date can be looked up once sign-out has cleared the
        // settings.
        String today = Fixture.setting("CurrentDate");
        assertNotNull(Fixture.trips(today));
        assertTrue(scheduled(app, messagereader.class) && scheduled(app, rssreader.class));

        app.device.back();
        List<String> d = app.device.dialogs();
        // Back raises the exit question and then the sign-out confirmation, in that order, so they
        // are the last two dialogs.
        assertTrue(d.get(d.size() - 2).endsWith("are you sure you want to exit the application"));
        assertTrue(d.get(d.size() - 1).startsWith("Sign out Confirmation: "));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // containsAll rather than equals, so other stop requests may also be present.
        assertTrue(stopRequests(app).containsAll(List.of(rssreader.class.getName(), messagereader.class.getName())));
        assertFalse(scheduled(app, messagereader.class) || scheduled(app, rssreader.class));
        assertEquals("", Fixture.setting("CurrentVehicle"));
        assertEquals("false", Fixture.setting("LoginComplete"));
        assertNull(Fixture.trips(today));
        List<String[]> jobs = Fixture.jobs();
        assertEquals(1, jobs.size());
        assertEquals("NewMessage", jobs.get(0)[0]);
        // The job data is a ¶-separated list of key=value fields; the check ends at the message
        // text, so the fields after it are not pinned.
        assertTrue(jobs.get(0)[1], jobs.get(0)[1].startsWith("MsgFrom=101\u00B6MsgTo=DISP\u00B6InMessage=Driver 2001 Has shutdown ptms Mobile\u00B6"));
    }
}
