/*
 * Edits stop 1001-0's rdata in MDTTRIPS to blank the CustomerID and to put an apostrophe, an
 * ampersand and angle brackets in the agency. It then reloads the trips and performs the stop. The
 * queued job text must carry the empty ClientID and the raw agency. The stored xmldata must parse
 * as XML whose rData text equals that job text exactly.
 */
package com.selvelin.mdt.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = com.selvelin.mdt.trips.device.Session.SCREEN)
public class PerformStopDataTest {
    private Fixture app;

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void aStopWithAnEmptyFieldAndMarkupInItsDataIsPerformedAndQueuedIntact() throws Exception {
        app = new Fixture();
        app.open();
        app.signIn();
        app.menu("Punch In");
        // Two single quotes in SQL make one, so the agency becomes O'Neil & <Co>.
        dbconnect._dbsql.ExecNonQuery("UPDATE MDTTRIPS SET rdata = replace(replace(rdata, 'CustomerID=C501', 'CustomerID='),"
                + " 'MEDICAID', 'O''Neil & <Co>') WHERE StopId = '1001-0'");
        // Reloads the trip list from the edited table before the stop is worked.
        main._updatetrips1();
        app.row(0, "");
        app.row(0, "ARV");
        signscreen s = app.signScreen(0, "5012");
        app.click("Digital Signature");
        app.draw(s);
        ((Spinner) s._uts.getObject()).setSelection(1);
        app.click("Perform");
        String rdata = Fixture.jobs().get(2)[1];
        assertTrue(rdata, rdata.contains("¶ClientID=¶Agency=O'Neil & <Co>¶"));
        String xml = dbconnect._dbsql.ExecQuerySingleResult("SELECT xmldata FROM Jobs WHERE rtype = 'Perform'");
        assertEquals(rdata, DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)))
                .getElementsByTagName("rData").item(0).getTextContent());
    }
}
