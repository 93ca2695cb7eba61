// The start command (`mvn -q test -Dtest=Session`; not part of the app): launches main as a user does on a fresh
// install, prints what each screen on the stack shows and saves their pictures under
// target/screen/; then signs in as driver 2001 of stubs/server/trips.txt against the trip server
// stand-in (started here on MDT_TRIP_SERVER's port unless one already listens there) and shows
// main's list of today's trips.
package com.selvelin.mdt.trips.device;

import android.app.Activity;

import com.selvelin.mdt.trips.login;
import com.selvelin.mdt.trips.main;
import com.selvelin.mdt.trips.statemanager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import server.TripServer;

/**
 * Runs under Robolectric with SCREEN's landscape qualifiers and native graphics, so drawing the
 * window into a bitmap renders real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Session.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Session {
    /** A 7-inch terminal in landscape: main's bottom bar needs 470 dip. */
    public static final String SCREEN = "w960dp-h600dp-land-mdpi";

    @Test
    public void run() throws Exception {
        // Stays null when the port is already taken, so finally stops only a server this run
        // started.
        TripServer standIn = null;
        try {
            // The port is read from the MDT_TRIP_SERVER URI; the variable must be set, because
            // URI.create fails on null.
            standIn = TripServer.start(java.nio.file.Paths.get("stubs/server/trips.txt"),
                    java.net.URI.create(System.getenv("MDT_TRIP_SERVER")).getPort());
        } catch (java.net.BindException e) {
            System.out.println("Using the trip server stand-in that already listens at " + System.getenv("MDT_TRIP_SERVER"));
        }
        Device device = new Device();
        // Every alert dialog the app opens during the run is answered with its positive button.
        device.answerDialogs(android.app.AlertDialog.BUTTON_POSITIVE);
        try {
            device.launch(main.class);
            // Each activity the launch left on the stack is printed and pictured under its class
            // name.
            for (Activity a : device.activities())
                show(a, a.getClass().getSimpleName());
            // On a fresh install the launch leaves login on top; the cast fails otherwise.
            login l = (login) device.top();
            l._txtdriverid.setText("2001");
            l._txtvehicle.setText("101");
            l._txtpin.setText("1234");
            l._txtodometer.setText("5000");
            Screen.withText(l, "OK").get(0).performClick();
            // Waits until main is back on top and Authorized holds any value. A refused sign-in
            // also stores one, so this wait ends whatever the answer.
            device.await(() -> device.top() instanceof main && authorized().length() > 0, 10000);
            System.out.println("Signed in as driver 2001 in vehicle 101; dialogs answered: " + device.dialogs());
            show(device.top(), "trips");
        } finally {
            // Runs even when a step throws. The device closes before the server stops.
            device.close();
            if (standIn != null)
                standIn.stop();
        }
    }

    /** The Authorized setting that rssreader stores from the trip server's answer. */
    private static String authorized() {
        try {
            // Checked exceptions are wrapped so the await lambda in run can call this.
            return statemanager._getsetting(null, "Authorized");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void show(Activity a, String name) throws Exception {
        System.out.print(Screen.describe(a));
        // A later show with the same name overwrites the earlier picture.
        File f = new File("target/screen/" + name + ".png");
        Screen.picture(a, f);
        System.out.println("  picture: " + f.getPath());
    }
}
