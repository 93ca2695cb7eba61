/*
 * With main._usepretrip on, Punch In shows no ARV button until a pre-trip inspection is done. The
 * Pre Inspection form shows vehicle 101 and driver 2001 and refuses Submit without a driver name
 * and mileage. A valid submit posts insertDvir with PostType=PRE and returns to main, where the
 * stop buttons then appear.
 */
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
public class PretripTest {
    private Fixture app;

    /** A build with inspections: on once the process globals have run (the starter's creation). */
    @Before
    public void setUp() throws Exception {
        app = new Fixture();
        // s instanceof starter is true only for the starter. |= leaves the flag true for every
        // screen created afterwards.
        app.device.created = s -> main._usepretrip |= s instanceof starter;
        app.open();
        app.signIn();
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void preInspectionIsPostedAndThenThePunchedInDriverCanWorkTheStops() {
        app.menu("Punch In");
        assertTrue(Screen.withText(app.main, "ARV").isEmpty());
        app.menu("Pre Inspection");
        pretrip form = (pretrip) app.device.top();
        String shown = Screen.describe(form);
        assertTrue(shown, shown.contains("title: Pre Trip Inspection") && shown.contains("<101>") && shown.contains("<2001>"));

        app.click("Submit");
        assertEquals("Vehicle Inspection: Please enter the driver name and the mileage", app.device.dialogs().get(app.device.dialogs().size() - 1));
        assertTrue(app.device.top() == form);

        form._txtdrivername.setText("Pat Lee");
        form._txtstartmileage.setText("5000");
        app.click("Tires");
        app.click("Submit");
        // The post is asynchronous, and _completepre turning true marks the inspection as done.
        app.device.await(() -> main._completepre, 10000);
        assertEquals("insertDvir Vehicle=101 Driver=2001 PostType=PRE TripDate=" + form._txttripdate.getText(), app.received("insertDvir").get(0));
        assertTrue(app.device.top() == app.main);
        // Lets main redraw its rows before looking for ARV.
        app.device.settle();
        assertTrue(Screen.describe(app.main), !Screen.withText(app.main, "ARV").isEmpty());
    }
}
