package com.selvelin.mdt.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selvelin.mdt.trips.device.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = com.selvelin.mdt.trips.device.Session.SCREEN)
public class SignInTest {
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
    public void signInListsTodaysTripsOfTheVehicle() {
        app.signIn();
        String shown = Screen.describe(app.main);
        assertEquals("true", Fixture.setting("Authorized"));
        assertTrue(shown, shown.contains("Current Vehicle:101"));
        assertTrue(shown, shown.contains("(ARV)") == false);
        assertTrue(app.received("GetVehicleTrips").get(0), app.received("GetVehicleTrips").get(0).contains("Vehicle=101"));
    }
}
