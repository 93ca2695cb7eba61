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
        server = TripServer.start(Paths.get("stubs/server/trips.txt"), java.net.URI.create(System.getenv("MDT_TRIP_SERVER")).getPort());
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
        device.await(() -> device.top() == main && setting("Authorized").equals("true"), 10000);
    }

    /** Driver 2001 with PIN 1234 in vehicle 101, as trips.txt has them. */
    void signIn() {
        signIn("2001", "101", "1234", "5000");
    }

    /** Touches the one shown view with that text on the top activity (the touch goes to the first clickable one holding it), then settles. */
    void click(String text) {
        List<View> views = Screen.withText(device.top(), text);
        if (views.size() != 1)
            throw new AssertionError(views.size() + " views show \"" + text + "\":\n" + Screen.describe(device.top()));
        View v = views.get(0);
        while (!v.isClickable() && v.getParent() instanceof View)
            v = (View) v.getParent();
        v.performClick();
        device.settle();
    }

    /** Chooses the item with that title from the top activity's menu, then settles. */
    void menu(String title) {
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(device.top());
        device.top().onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++)
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                ((org.robolectric.fakes.RoboMenuItem) menu.getItem(i)).click();
                device.settle();
                return;
            }
        throw new AssertionError("no menu item " + title);
    }

    static String setting(String key) {
        try {
            return statemanager._getsetting(null, key);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** "Name time" of the stored trips of that date, in time order; null when there are none. */
    static String trips(String date) {
        return dbconnect._dbsql.ExecQuerySingleResult2("SELECT group_concat(Name || ' ' || arrivaltime, ', ') FROM"
                + " (SELECT Name, arrivaltime FROM MDTTRIPS WHERE TripDate = ? ORDER BY arrivaltime)", new String[] {date});
    }

    /** Stores a trip as the trip readers store one (status G), with that pick/drop, place and rdata. */
    static void storeTrip(String date, String name, String time, String pd, String place, String rdata) {
        anywheresoftware.b4a.objects.collections.List args = new anywheresoftware.b4a.objects.collections.List();
        args.Initialize();
        for (String v : new String[] {date, name, time, pd, place, rdata})
            args.Add(v);
        dbconnect._dbsql.ExecNonQuery2("INSERT INTO MDTTRIPS (TripDate, Name, arrivaltime, PD, ArrivalLocation, rdata, status,"
                + " City, ZIPCODE) VALUES (?, ?, ?, ?, ?, ?, 'G', 'Springfield', '62701')", args);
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
