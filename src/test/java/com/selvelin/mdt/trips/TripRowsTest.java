/*
 * Signs in with codes other than the defaults and checks how trip records are stored and listed.
 * It checks the defaults for a record without phone and position, the row order as the sort button
 * is pressed, and that ARV in name order acts on its own row's stop. It also checks that a row
 * without Address2 shows no suite even after one that had it, and that the lambert projection
 * round-trips a position.
 */
package com.selvelin.mdt.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.selvelin.mdt.trips.device.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = com.selvelin.mdt.trips.device.Session.SCREEN)
public class TripRowsTest {
    private Fixture app;

    @After
    public void tearDown() {
        app.close();
    }

    /** Each row's name, time and address as main shows them, top to bottom. */
    private List<String> rows() throws Exception {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < app.main._clv2._panels.getSize(); i++) {
            anywheresoftware.b4a.objects.PanelWrapper p = app.main._clv2._getpanel(i);
            rows.add((((TextView) p.GetView(2).getObject()).getText() + " " + ((TextView) p.GetView(4).getObject()).getText()
                    + ((TextView) p.GetView(3).getObject()).getText()).trim());
        }
        return rows;
    }

    @Test
    public void recordsAreStoredWithTheirDefaultsAndRowsFollowTheSortButton() throws Exception {
        app = new Fixture();
        app.open();
        app.signIn("2002", "102", "4321", "5000");
        // Anna Lee's pick-up comes without phone and position: Phone N/A, Lat 0, Longitude empty.
        assertEquals("N/A|0||5 Birch Lane", dbconnect._dbsql.ExecQuerySingleResult(
                "SELECT Phone || '|' || Lat || '|' || Longitude || '|' || ArrivalLocation FROM MDTTRIPS WHERE StopId = '1005-0'"));
        // Right after sign-in the rows are in time order: 09:00, 09:30, 11:00, 11:40.
        assertEquals(List.of("James Wilson 09:00  3 Maple Drive,Springfield,62702", "James Wilson 09:30  200 S Sixth St,Springfield,62701",
                "Anna Lee 11:00  5 Birch Lane,Springfield,62703", "Anna Lee 11:40  200 S Sixth St,Springfield,62701"), rows());

        // Pressing the button switches between time and name order and relabels it: "Sort by Time"
        // gives Anna Lee first and shows "Sort by Name", which then brings James Wilson 09:00 back
        // to the top.
        app.click("Sort by Time");
        assertEquals(1, Screen.withText(app.main, "Sort by Name").size());
        assertTrue(rows().toString(), rows().get(0).startsWith("Anna Lee 11:00") && rows().get(2).startsWith("James Wilson 09:00"));

        // In name order a row's ARV still arrives at that row's stop.
        app.menu("Punch In");
        // In name order panel 0 is Anna Lee's pick-up, stop 1005-0 per the query above; the
        // asserts expect that key in starter._kvs and not 1004-0.
        app.main._clv2._getpanel(0).GetView(11).getObject().performClick();
        Screen.withText(app.main, "ARV").get(0).performClick();
        // settle lets posted work run before starter._kvs is read.
        app.device.settle();
        assertTrue(starter._kvs._containskey("1005-0"));
        assertFalse(starter._kvs._containskey("1004-0"));

        app.click("Sort by Name");
        assertEquals(1, Screen.withText(app.main, "Sort by Time").size());
        assertTrue(rows().get(0).startsWith("James Wilson 09:00"));

        // A row whose record has no Address2 shows no suite, whatever the row before it had.
        String today = Fixture.setting("CurrentDate");
        // The two records are stored straight into the table, and main._updatetrips1 rebuilds the
        // rows; at 12:00 and 12:30 they follow the four earlier rows, so they sit at indexes 4 and
        // 5.
        Fixture.storeTrip(today, "Zoe Adams", "12:00", "P", "9 Ash St", "StopID=2001-0¶Address2=7C");
        Fixture.storeTrip(today, "Zoe Adams", "12:30", "D", "1 Elm St", "StopID=2001-1");
        main._updatetrips1();
        assertEquals(List.of("Zoe Adams 12:00  9 Ash St, Apt/Suite 7C,Springfield,62701", "Zoe Adams 12:30  1 Elm St,Springfield,62701"),
                rows().subList(4, 6));

        // The projection that measures miles between rows turns grid coordinates back into their position.
        lambert lm = new lambert();
        lm._initialize(main.processBA);
        // x,y come back as a comma-separated pair parsed as integers, so the 1e-5 tolerance
        // absorbs the rounding to whole grid units.
        String[] xy = lm._latlong_to_xy(39.799, -89.644).split(",");
        String[] back = lm._xy_to_latlong(Integer.parseInt(xy[0]), Integer.parseInt(xy[1])).split(",");
        assertEquals(39.799, Double.parseDouble(back[0]), 1e-5);
        assertEquals(-89.644, Double.parseDouble(back[1]), 1e-5);
    }
}
