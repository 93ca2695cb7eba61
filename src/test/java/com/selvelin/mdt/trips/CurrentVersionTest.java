/*
 * Checks the find-update action when the server reports the installed version. A toast says so, no
 * file is fetched, and main stays on top with nothing opened outside the app.
 */
package com.selvelin.mdt.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = com.selvelin.mdt.trips.device.Session.SCREEN)
public class CurrentVersionTest {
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
    public void theSameVersionIsReportedInstalled() throws Exception {
        main._mnufindupdate_click();
        app.device.await(() -> "Current version is installed.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // received keeps the server's order, so get(0) is the first version request with its
        // parameters.
        assertEquals("getMdtVersion CompanyID=113 AppVersion=3.1", app.received("getMdtVersion").get(0));
        // No line starting with GET means no download was requested.
        assertTrue(app.received("GET").isEmpty());
        assertTrue(app.device.outside.isEmpty() && app.device.top() == app.main);
    }
}
