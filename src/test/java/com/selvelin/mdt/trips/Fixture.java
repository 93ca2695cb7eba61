/*
 * Tests drive the app through this object in a fixed order: construct it, open main, sign in, act
 * through click, menu, row, tick or signScreen, and close it last. Each action settles the device
 * afterward. open sets the main field, which signIn compares with the top activity, so open must
 * come first. The static helpers read the app's own state directly (queued Jobs rows, settings,
 * stored MDTTRIPS rows), and storeTrip writes a trip row the same way.
 */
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
    /**
     * Started in the constructor and stopped by close; received filters its recorded lines.
     */
    final TripServer server;
    final Device device = new Device();
    /**
     * Null until open; signIn waits for this very instance to be on top again.
     */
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
        // Requires the same main instance on top and Authorized equal to true, so a refused PIN
        // keeps this waiting until the 10000 limit.
        device.await(() -> device.top() == main && setting("Authorized").equals("true"), 10000);
    }

    /** Driver 2001 with PIN 1234 in vehicle 101, as trips.txt has them. */
    void signIn() {
        signIn("2001", "101", "1234", "5000");
    }

    /** Touches the one shown view with that text on the top activity (the touch goes to the first clickable one holding it), then settles. */
    void click(String text) {
        List<View> views = Screen.withText(device.top(), text);
        // Zero or several matches fail with the current screen in the message.
        if (views.size() != 1)
            throw new AssertionError(views.size() + " views show \"" + text + "\":\n" + Screen.describe(device.top()));
        View v = views.get(0);
        // Climbs from the matched text to its nearest clickable ancestor, e.g. a label inside a
        // clickable row panel. At the root, whose parent is not a View, the climb stops and that
        // view is clicked.
        while (!v.isClickable() && v.getParent() instanceof View)
            v = (View) v.getParent();
        v.performClick();
        device.settle();
    }

    /** Chooses the item with that title from the top activity's menu, then settles. */
    void menu(String title) {
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(device.top());
        // The menu is rebuilt from onCreateOptionsMenu on each call, so it reflects the app's
        // current state.
        device.top().onCreateOptionsMenu(menu);
        // Titles must match exactly; the first matching item is clicked.
        for (int i = 0; i < menu.size(); i++)
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                ((org.robolectric.fakes.RoboMenuItem) menu.getItem(i)).click();
                device.settle();
                return;
            }
        throw new AssertionError("no menu item " + title);
    }

    /** The shown view of row n of main's trip list with that text ("" is the row's checkbox), or null. */
    View rowView(int n, String text) {
        try {
            // Only the direct children of row n's panel are searched, not nested views.
            android.view.ViewGroup p = (android.view.ViewGroup) main._clv2._getpanel(n).getObject();
            for (int i = 0; i < p.getChildCount(); i++)
                if (p.getChildAt(i).isShown() && p.getChildAt(i) instanceof android.widget.TextView
                        && text.contentEquals(((android.widget.TextView) p.getChildAt(i)).getText()))
                    return p.getChildAt(i);
            return null;
        } catch (Exception e) {
            // Checked exceptions from the list accessor become assertion errors, so callers need
            // no throws clause.
            throw new AssertionError(e);
        }
    }

    /** Presses that view of row n (see rowView), then settles. */
    void row(int n, String text) {
        rowView(n, text).performClick();
        device.settle();
    }

    /** Ticks the read checkbox of row n of the inbox's list, then settles. */
    void tick(int n) {
        // The device settles only after a click that did not throw.
        try {
            ((inbox) device.top())._clv1._getpanel(n).GetView(6).getObject().performClick();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        device.settle();
    }

    /** Presses PER of row n, enters the odometer and presses Perform: the signature screen opens. */
    signscreen signScreen(int n, String odometer) {
        // main's list must be on top with PER shown on row n, and perform must then be on top for
        // the cast below.
        row(n, "PER");
        ((perform) device.top())._odometeron.setText(odometer);
        click("Perform");
        // The cast fails if Perform opened anything other than the signature screen.
        return (signscreen) device.top();
    }

    /** Draws a stroke on the signature pad. */
    void draw(signscreen s) {
        View pad = s._panel1.getObject();
        // Each action gets its own point: DOWN (0) at 20,30, then MOVE (2) at 100,70, then UP (1)
        // at 60,50.
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP})
            pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 20 + 40 * action, 30 + 20 * action, 0));
    }

    /** Lets 10 s pass, dbpost's next run, and waits until the posts under way have ended. */
    void nextPost() {
        // Ten seconds of device time starts dbpost's next run. The wait ends once
        // httputils2service has no task left in _taskidtojob.
        device.advance(java.time.Duration.ofSeconds(10));
        device.await(() -> httputils2service._taskidtojob.isEmpty(), 10000);
    }

    /** rtype and rdata of each Jobs row waiting to be posted, oldest first. */
    @SuppressWarnings("unchecked")
    static List<String[]> jobs() {
        try {
            // Only unposted rows are returned, ordered by JobID, so index 0 is the oldest job.
            // Each row comes back as a String[] of rtype then rdata, cast through List<?>.
            return (List<String[]>) (List<?>) dbutils._executememorytable(null, dbconnect._dbsql,
                    "SELECT rtype, rdata FROM Jobs WHERE posted = '0' ORDER BY JobID", null, 0).getObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String setting(String key) {
        try {
            // Checked exceptions become assertion errors, so await lambdas can call this.
            return statemanager._getsetting(null, key);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** "Name time" of the stored trips of that date, in time order; null when there are none. */
    static String trips(String date) {
        // group_concat gives null when no row matches the date; two trips give e.g. "A 09:00, B
        // 10:40".
        return dbconnect._dbsql.ExecQuerySingleResult2("SELECT group_concat(Name || ' ' || arrivaltime, ', ') FROM"
                + " (SELECT Name, arrivaltime FROM MDTTRIPS WHERE TripDate = ? ORDER BY arrivaltime)", new String[] {date});
    }

    /** Stores a trip as the trip readers store one (status G), with that pick/drop, place and rdata. */
    static void storeTrip(String date, String name, String time, String pd, String place, String rdata) {
        // Values are bound in the column order of the INSERT. Status, City and ZIPCODE are fixed
        // in the SQL.
        anywheresoftware.b4a.objects.collections.List args = new anywheresoftware.b4a.objects.collections.List();
        args.Initialize();
        for (String v : new String[] {date, name, time, pd, place, rdata})
            args.Add(v);
        dbconnect._dbsql.ExecNonQuery2("INSERT INTO MDTTRIPS (TripDate, Name, arrivaltime, PD, ArrivalLocation, rdata, status,"
                + " City, ZIPCODE) VALUES (?, ?, ?, ?, ?, ?, 'G', 'Springfield', '62701')", args);
    }

    /** The lines the stand-in recorded that start with that operation. */
    List<String> received(String operation) {
        // Case-sensitive prefix match in the server's recorded order, e.g. "insertMDTTRACK
        // rtype=AVL" picks only AVL tracks.
        return server.received().stream().filter(l -> l.startsWith(operation)).collect(java.util.stream.Collectors.toList());
    }

    @Override
    public void close() {
        // The device closes before the server stops, the same order Session uses.
        device.close();
        server.stop();
    }
}
