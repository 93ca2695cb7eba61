/*
 * Opens the signature screen of the first stop and walks Perform through its checks for each
 * signature type. These are: no type chosen, an empty or cleared drawing, the first list item
 * taken as no selection, and the Unable To Sign path. In that path a neutral answer to the
 * validation prompt keeps the screen, while a positive answer returns to main and stores a UTS
 * record without an image.
 */
package com.selvelin.mdt.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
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
public class SignatureTypesTest {
    private Fixture app;
    /**
     * The signature screen that setUp opens for the first row.
     */
    private signscreen s;

    @Before
    public void setUp() throws Exception {
        app = new Fixture();
        app.open();
        app.signIn();
        app.menu("Punch In");
        app.row(0, "");
        // The first row is marked arrived with ARV before its signature screen is opened.
        app.row(0, "ARV");
        s = app.signScreen(0, "5010");
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** Presses Perform with the item at that place of the list chosen (-1: none); returns the dialog shown. */
    private String perform(int item) {
        if (item >= 0)
            ((Spinner) s._uts.getObject()).setSelection(item);
        app.click("Perform");
        List<String> d = app.device.dialogs();
        return d.get(d.size() - 1);
    }

    @Test
    public void eachSignatureTypeHasItsChecks() {
        String empty = "Invalid Signature: Signature can not be empty";
        assertEquals("Alert: You must select the type of signature acquired", perform(-1));
        app.click("Digital Signature");
        assertEquals(empty, perform(1));
        app.draw(s);
        // Clear after drawing leaves the signature empty again.
        app.click("Clear");
        app.click("Digital Signature");
        assertEquals(empty, perform(1));
        app.draw(s);
        assertEquals("Invalid Selection: Please select a valid signature representative", perform(0));
        // Switching to Unable To Sign and back to Digital Signature discards the drawing, so
        // Perform reports an empty signature.
        app.click("Unable To Sign");
        app.click("Digital Signature");
        assertEquals(empty, perform(1));
        // Paper Signature needs no drawing; only the representative is checked.
        app.click("Paper Signature");
        assertEquals("Invalid Selection: Please select a valid signature representative", perform(0));

        app.click("Unable To Sign");
        assertEquals("Invalid Selection: Please select a valid UTS reason", perform(0));
        // With a neutral answer the signature screen stays on top and the job count stays at the
        // two jobs already queued.
        app.device.answerDialogs(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(perform(1).startsWith("Unable to Sign Signature Validation: "));
        assertEquals(s, app.device.top());
        assertEquals(2, Fixture.jobs().size());

        // A positive answer closes the screen, and the third job, at index 2, holds the UTS
        // record.
        app.device.answerDialogs(AlertDialog.BUTTON_POSITIVE);
        perform(1);
        assertEquals(app.main, app.device.top());
        String rdata = Fixture.jobs().get(2)[1];
        // No Img field is present, because the UTS type stores no drawing.
        assertTrue(rdata, rdata.startsWith("StopID=1001-0¶") && rdata.contains("¶sgt=UTS¶uts=Minor Child¶") && !rdata.contains("¶Img=XXXX"));
    }
}
