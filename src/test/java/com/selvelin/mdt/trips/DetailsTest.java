/*
 * Checks that pressing DET on row 3 of main's trip list opens tripdata titled with that row's trip
 * and stop. Its screen must show the rider, trip type and rider count, time, address, phone, stop
 * type, second address line and customer id.
 */
package com.selvelin.mdt.trips;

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
public class DetailsTest {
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
    public void detailsShowTheTripOfTheRow() {
        app.row(3, "DET");
        String shown = Screen.describe(app.device.top());
        // The whole screen text is the failure message, so a mismatch prints what was shown.
        assertTrue(shown, shown.startsWith("[tripdata] title: Trip 1002 Stop 1002-1\n"));
        for (String field : new String[] {"Robert Smith", "Return-Drop  Riders: 2", "Time: 10:40", "45 Elm Avenue",
                "Springfield, IL 62704", "Phone: 217-555-0102", "StopType: D", "Address2: 4B", "CustomerID: C502"})
            assertTrue(shown, shown.contains(field));
    }
}
