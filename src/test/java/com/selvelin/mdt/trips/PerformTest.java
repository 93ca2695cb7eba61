/*
 * Takes stop 1001-0 through the checkbox, ARV and PER, then enters an odometer, signs digitally
 * and performs. Afterwards the row leaves the list and the odometer is saved both as a setting and
 * as a field. The Perform job carries the stop fields, the signature kind, the signer and a base64
 * PNG image. After three posts the Perform is the third insertMDTTRACK, and a refresh reports 3
 * trips.
 */
package com.selvelin.mdt.trips;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.selvelin.mdt.trips.device.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = com.selvelin.mdt.trips.device.Session.SCREEN)
public class PerformTest {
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

    @Test
    public void performWithADigitalSignature() throws Exception {
        app.row(0, "");
        app.row(0, "ARV");
        app.row(0, "PER");
        String shown = Screen.describe(app.device.top());
        assertTrue(shown, shown.contains("Perform: Mary Jones 08:30 Take-Pick 12 Oak Street,Springfield,IL\n"));
        ((perform) app.device.top())._odometeron.setText("5012");
        app.click("Perform");
        signscreen s = (signscreen) app.device.top();
        app.click("Digital Signature");
        app.draw(s);
        ((Spinner) s._uts.getObject()).setSelection(1);
        app.click("Perform");
        assertTrue(app.device.dialogs().contains("Digital Signature Validation: Yes indicates that you have collected a valid digital signature"));
        assertEquals(app.main, app.device.top());
        // Three rows remain after the performed stop is removed.
        assertEquals(3, app.main._clv2._items.getSize());
        // _findtriprecord gives 0 for 1001-0, while the next stop 1001-1 keeps stype P.
        assertEquals(0, dbutils._findtriprecord(null, dbconnect._dbsql, "1001-0"));
        assertEquals("P", dbconnect._dbsql.ExecQuerySingleResult("SELECT stype FROM MDTTRIPS WHERE StopId = '1001-1'"));
        // The odometer 5012 is kept both in the OdometerON setting and in main._currentodometer.
        assertEquals("5012", Fixture.setting("OdometerON"));
        assertEquals(5012, main._currentodometer);

        String[] job = Fixture.jobs().get(2);
        assertEquals("Perform", job[0]);
        assertTrue(job[1], job[1].startsWith("StopID=1001-0¶") && job[1].contains("¶odometer=5012¶")
                && job[1].contains("¶Status=P¶ClientID=C501¶Agency=MEDICAID¶") && job[1].contains("¶sgt=Digital¶uts=Member¶IMEI="));
        // Img is cut out between "¶Img=" and the next ¶. Its decoded bytes must begin with the PNG
        // signature 0x89 P N G.
        String img = job[1].split("¶Img=")[1].split("¶")[0];
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(Base64.getDecoder().decode(img), 4));

        // Three posts drain the three queued jobs in order, so the Perform is the third request.
        app.nextPost();
        app.nextPost();
        app.nextPost();
        assertTrue(app.received("insertMDTTRACK").get(2).startsWith("insertMDTTRACK rtype=Perform StopID=1001-0"));
        app.menu("Refresh Trips");
        app.device.await(() -> app.received("GetVehicleTrips").size() == 2, 5000);
        assertTrue(app.received("GetVehicleTrips").get(1).endsWith("trips=3"));
    }
}
