/*
 * Checks the inbox's message types and their answer buttons: OK; Yes and No; Respond. Every answer
 * is refused with a Please Validate dialog until the row's read checkbox is ticked. After ticking,
 * Yes opens a Validate dialog: the neutral answer queues nothing and keeps the message shown. The
 * positive answer queues one response job and leaves only Respond on that row.
 */
package com.selvelin.mdt.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.selvelin.mdt.trips.device.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = com.selvelin.mdt.trips.device.Session.SCREEN)
public class InboxRulesTest {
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

    /** The buttons shown on row n of the inbox. */
    private static List<String> buttons(inbox in, int n) throws Exception {
        // Only direct children of the row panel count; CheckBox is excluded because it is also a
        // Button.
        ViewGroup row = (ViewGroup) in._clv1._getpanel(n).getObject();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++)
            if (row.getChildAt(i) instanceof Button && !(row.getChildAt(i) instanceof android.widget.CheckBox)
                    && row.getChildAt(i).getVisibility() == View.VISIBLE)
                shown.add(((Button) row.getChildAt(i)).getText().toString());
        return shown;
    }

    /**
     * dialogs() keeps every dialog seen so far, so this count grows over the whole test.
     */
    private long refusals() {
        return app.device.dialogs().stream()
                .filter(d -> d.equals("Please Validate: Please validate you read this message by clicking the checkbox")).count();
    }

    @Test
    public void eachTypeShowsItsButtonsAndEveryAnswerNeedsTheCheckbox() throws Exception {
        app.click("Inbox(3)");
        inbox in = (inbox) app.device.top();
        assertEquals(List.of("OK"), buttons(in, 0));
        assertEquals(List.of("Yes", "No"), buttons(in, 1));
        assertEquals(List.of("Respond"), buttons(in, 2));

        for (String b : new String[] {"OK", "Yes", "No", "Respond"})
            app.click(b);
        assertEquals(4, refusals());
        assertSame(in, app.device.top());
        assertTrue(Fixture.jobs().isEmpty());

        app.tick(1);
        // The neutral answer to the coming dialog leaves the reply unsent.
        app.device.answerDialogs(AlertDialog.BUTTON_NEUTRAL);
        app.click("Yes");
        List<String> d = app.device.dialogs();
        // The last recorded dialog is the validate prompt carrying the message text.
        assertEquals("Validate: Trip 1002 return may run late | wait at the door.", d.get(d.size() - 1));
        assertTrue(Fixture.jobs().isEmpty());
        assertTrue(Screen.describe(in).contains("wait at the door"));

        app.device.answerDialogs(AlertDialog.BUTTON_POSITIVE);
        app.click("Yes");
        assertEquals(1, Fixture.jobs().size());
        // rdata fields are joined by ¶: message id, sender vehicle 101, recipient DISP and the
        // answer Yes.
        assertTrue(Fixture.jobs().get(0)[1].startsWith("TextID=502\u00B6MsgFrom=101\u00B6MsgTo=DISP\u00B6AckResponse=Yes\u00B6"));
        // After the answer, Respond takes the place of the Yes and No pair on that row.
        assertEquals(List.of("Respond"), buttons(in, 1));
        // Still 4: the answer on the ticked row raised no new refusal.
        assertEquals(4, refusals());
    }
}
