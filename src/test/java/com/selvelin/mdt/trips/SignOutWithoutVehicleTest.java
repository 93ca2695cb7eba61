/*
 * Shows that without a signed-in vehicle the sign-out path still exits even though its prompts are
 * answered neutral: the process is killed, main is finishing and no job is queued.
 */
package com.selvelin.mdt.trips;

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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = com.selvelin.mdt.trips.device.Session.SCREEN)
public class SignOutWithoutVehicleTest {
    private Fixture app;

    @Before
    public void setUp() throws Exception {
        app = new Fixture();
        app.open();
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void withoutAVehicleCancelExitsToo() {
        app.device.back();
        app.device.answerDialogs(AlertDialog.BUTTON_NEUTRAL);
        app.menu("Sign Out");
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(app.main.isFinishing());
        // Unlike SignOutTest, no NewMessage job is queued when no vehicle was signed in.
        assertTrue(Fixture.jobs().isEmpty());
    }
}
