package com.selvelin.mdt.trips;

import android.view.View;
import android.widget.EditText;

import com.selvelin.mdt.trips.device.Device;
import com.selvelin.mdt.trips.device.Screen;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.List;

import server.TripServer;

/**
 * What the tests share: the trip server stand-in on the port that the tests' MDT_TRIP_SERVER names
 * (see pom.xml; -Dtrip.port sets it), serving stubs/server/trips.txt; the device; main opened as a user opens it; and
 * sign-in through the login screen. Close it after each test.
 */
final class Fixture implements AutoCloseable {
    final TripServer server;
    final Device device = new Device();
    main main;

    /** The user answers every dialog with its positive button unless a test says otherwise. */
    Fixture() throws IOException {
        this(Paths.get("stubs/server/trips.txt"));
    }

    /** The stand-in serves that data file. */
    Fixture(java.nio.file.Path data) throws IOException {
        server = TripServer.start(data, java.net.URI.create(System.getenv("MDT_TRIP_SERVER")).getPort());
        device.answerDialogs(android.app.AlertDialog.BUTTON_POSITIVE);
    }

    /** Opens the app on a fresh install; login is on top. */
    main open() {
        main = device.launch(main.class);
        return main;
    }

    /** Types into the login screen, presses OK and waits for the trip server's answer. */
    void signIn(String driver, String vehicle, String pin, String odometer) {
        login l = (login) device.top();
        l._txtdriverid.setText(driver);
        l._txtvehicle.setText(vehicle);
        l._txtpin.setText(pin);
        l._txtodometer.setText(odometer);
        click("OK");
        device.await(() -> device.top() == main && setting("Authorized").length() > 0, 10000);
    }

    /** Driver 2001 with PIN 1234 in vehicle 101, as trips.txt has them. */
    void signIn() {
        signIn("2001", "101", "1234", "5000");
    }

    /** Presses the one shown view with that text on the top activity, then settles. */
    void click(String text) {
        List<View> views = Screen.withText(device.top(), text);
        if (views.size() != 1)
            throw new AssertionError(views.size() + " views show \"" + text + "\":\n" + Screen.describe(device.top()));
        views.get(0).performClick();
        device.settle();
    }

    /** Picks the item with that title from the top activity's menu, then settles. */
    void menu(String title) {
        android.app.Activity a = device.top();
        android.view.Menu m = new org.robolectric.fakes.RoboMenu(a);
        a.onCreateOptionsMenu(m);
        for (int i = 0; i < m.size(); i++)
            if (title.contentEquals(m.getItem(i).getTitle())) {
                ((org.robolectric.fakes.RoboMenuItem) m.getItem(i)).click();
                device.settle();
                return;
            }
        throw new AssertionError("No menu item \"" + title + "\":\n" + Screen.describe(a));
    }

    static String setting(String key) {
        try {
            return statemanager._getsetting(null, key);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The lines the stand-in recorded that start with that operation. */
    List<String> received(String operation) {
        return server.received().stream().filter(l -> l.startsWith(operation)).collect(java.util.stream.Collectors.toList());
    }

    @Override
    public void close() {
        device.close();
        server.stop();
    }
}
