/*
 * Checks refused sign-ins in two ways: a wrong PIN typed at login, and a stored PIN changed after
 * a good sign-in that the next trip refresh then sends. Each time Authorized becomes false, login
 * returns to the top and a Failed Authorization dialog is recorded. The refresh case also removes
 * the stored trips of the current date.
 */
package com.selvelin.mdt.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selvelin.mdt.trips.device.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = com.selvelin.mdt.trips.device.Session.SCREEN)
public class AuthorizationTest {
    private Fixture app;

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void aWrongPinIsRefusedRemovesTodaysTripsAndOpensSignInAgain() throws Exception {
        // Built in the test rather than in a @Before because sign-in here uses a wrong PIN;
        // tearDown still closes it.
        app = new Fixture();
        app.open();
        login first = (login) app.device.top();
        first._txtdriverid.setText("2001");
        first._txtvehicle.setText("101");
        first._txtpin.setText("9999");
        first._txtodometer.setText("5000");
        app.click("OK");
        app.device.await(() -> Fixture.setting("Authorized").equals("false") && app.device.top() instanceof login, 10000);
        assertTrue(app.device.dialogs().toString(),
                app.device.dialogs().contains("Failed Authorization: Authorization Failed Invalid Login"));
        // The server answers the first trips request for PIN 9999 with Authorized=False.
        assertTrue(app.received("GetVehicleTrips").get(0).endsWith("Authorized=False"));

        // The sign-in opened again works.
        app.signIn();
        assertTrue(Screen.describe(app.main).contains("Mary Jones"));

        // A PIN that no longer matches: the next refresh removes today's trips and asks to sign in.
        statemanager._setsetting(null, "PinNumber", "0000");
        app.menu("Refresh Trips");
        app.device.await(() -> Fixture.setting("Authorized").equals("false") && app.device.top() instanceof login, 10000);
        assertNull(Fixture.trips(Fixture.setting("CurrentDate")));
        // Two refusals in all: one from the first login and one from the refresh.
        assertEquals(2, app.device.dialogs().stream().filter(d -> d.startsWith("Failed Authorization")).count());
    }
}
