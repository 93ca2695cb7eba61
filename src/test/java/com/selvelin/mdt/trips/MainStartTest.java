/*
 * Launches main on a bare Device, without a Fixture, to check the work done on first start. A
 * stale pretrip.txt must be deleted while xtate.txt is kept. The database must be placed in the
 * default external directory at version 2, and the title, menu, buttons and panels must be laid
 * out. Login must be opened on top, with the login not yet complete.
 */
package com.selvelin.mdt.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selvelin.mdt.trips.device.Device;
import com.selvelin.mdt.trips.device.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = com.selvelin.mdt.trips.device.Session.SCREEN)
public class MainStartTest {

    @Test
    public void firstStartInstallsDatabaseLoadsLayoutAndOpensLogin() throws Exception {
        Device device = new Device();
        // Both files exist before launch, so the test can tell which one start-up removes.
        File stale = new File(device.app.getFilesDir(), "pretrip.txt");
        File kept = new File(device.app.getFilesDir(), "xtate.txt");
        assertTrue(stale.createNewFile() && kept.createNewFile());
        main m = device.launch(main.class);

        assertFalse(stale.exists());
        assertTrue(kept.exists());
        assertTrue(new File(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(), "mdttrips.db").exists());
        assertEquals(2, dbutils._getdbversion(null, dbconnect._dbsql));

        String shown = Screen.describe(m);
        assertTrue(shown, shown.contains("title: PtMS Mobile V3.1"));
        assertTrue(shown, shown.contains("menu: Punch In | Punch Out | Refresh Trips | Sign Out"));
        for (String button : new String[] {"(Inbox)", "(New Message)", "(Next Day)", "(Emergency)"})
            assertTrue(shown, shown.contains(button));
        // A non-zero panel height and the ordering of panel tops show the layout was loaded:
        // panel4 at the top and panel3 below panel0.
        assertTrue(m._panel0.getHeight() > 0);
        assertTrue(m._panel4.getTop() == 0 && m._panel3.getTop() > m._panel0.getTop());

        Activity top = device.top();
        assertTrue(top instanceof login);
        assertFalse(main._logincomplete);
    }
}
