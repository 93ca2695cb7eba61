/*
 * Row 1 is the drop whose pickup is row 0. Performing the drop is refused three times: first for
 * no arrival, then for the unchecked box, then because the pickup is not done. The pickup's
 * perform screen refuses an empty and a lettered odometer, and Cancel returns to main. With a
 * paper signature the job carries Img=XXXX, sgt=Paper and uts=Facility. Afterwards the row now at
 * index 0 opens perform again.
 */
package com.selvelin.mdt.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = com.selvelin.mdt.trips.device.Session.SCREEN)
public class PickupBeforeDropTest {
    private Fixture app;

    @Before
    public void setUp() throws Exception {
        app = new Fixture();
        app.open();
        app.signIn();
        app.menu("Punch In");
    }

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * Returns the last n dialogs shown. subList throws if fewer than n have been shown.
     */
    private List<String> lastDialogs(int n) {
        List<String> d = app.device.dialogs();
        return d.subList(d.size() - n, d.size());
    }

    @Test
    public void dropNeedsArrivalCheckboxAndItsPickupPerformed() {
        // Each row(1, "") toggles the box: checked, unchecked, checked. The three PER taps
        // therefore hit the arrival rule, then the checkbox rule, then the pickup rule.
        app.row(1, "PER");
        app.row(1, "");
        app.row(1, "ARV");
        app.row(1, "");
        app.row(1, "PER");
        app.row(1, "");
        app.row(1, "PER");
        assertEquals(List.of("Arrive Button Not Clicked: Please Click The Arrive Button First",
                "Complete Trip: To Complete a trip you must check the checkbox for validation",
                "Error: Pickup Side of the Trip must be Completed"), lastDialogs(3));
        assertEquals(app.main, app.device.top());

        app.row(0, "");
        app.row(0, "ARV");
        app.row(0, "PER");
        perform p = (perform) app.device.top();
        app.click("Perform");
        // "5O11" holds the letter O, so it is refused like the empty field.
        p._odometeron.setText("5O11");
        app.click("Perform");
        assertEquals(List.of("Perform Trip: Please enter the odometer reading", "Perform Trip: Please enter the odometer reading"), lastDialogs(2));
        app.click("Cancel");
        assertEquals(app.main, app.device.top());

        // signScreen reopens perform for row 0 and passes odometer 5011 through to the signature
        // screen.
        signscreen s = app.signScreen(0, "5011");
        app.click("Paper Signature");
        ((Spinner) s._uts.getObject()).setSelection(2);
        app.click("Perform");
        assertEquals("Paper Signature Validation: Yes indicates that you have collected a valid paper signature", lastDialogs(1).get(0));
        // Index 3 is the Perform job queued by this signature.
        String rdata = Fixture.jobs().get(3)[1];
        assertTrue(rdata, rdata.startsWith("StopID=1001-0¶") && rdata.contains("¶Img=XXXX¶sgt=Paper¶uts=Facility¶"));

        app.row(0, "PER");
        assertTrue(app.device.top() instanceof perform);
    }
}
