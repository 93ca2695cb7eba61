/*
 * Checks the Find Update path with the server's version raised to 3.2. The app sends
 * getMdtVersion, downloads mdttrips.apk once into the default external folder and hands it to the
 * package installer in one ACTION_VIEW intent. Main stays on top throughout.
 */
package com.selvelin.mdt.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = com.selvelin.mdt.trips.device.Session.SCREEN)
public class UpdateTest {
    private Fixture app;

    /** The trip server has version 3.2; the app is 3.1. */
    @Before
    public void setUp() throws Exception {
        Path data = Files.createTempFile("trips", ".txt");
        // The version line is raised in a temp copy, so the shared server file that other tests
        // read keeps 3.1.
        Files.writeString(data, Files.readString(Paths.get("stubs/server/trips.txt")).replace("version|3.1", "version|3.2"));
        app = new Fixture(data);
        app.open();
        app.signIn();
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void aNewVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // The menu handler is called directly on main rather than through the options menu.
        main._mnufindupdate_click();
        // Waits until the device has recorded an intent sent outside the app before it reads the
        // request log and the downloaded file.
        app.device.await(() -> !app.device.outside.isEmpty(), 10000);
        assertEquals("getMdtVersion CompanyID=113 AppVersion=3.2", app.received("getMdtVersion").get(0));
        assertEquals(1, app.received("GET /mdttrips.apk").size());
        Intent install = app.device.outside.get(0);
        File apk = new File(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(), "mdttrips.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("file://" + apk.getPath(), install.getDataString());
        assertEquals("stand-in package of app version 3.2", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        assertTrue(app.device.top() == app.main);
    }
}
