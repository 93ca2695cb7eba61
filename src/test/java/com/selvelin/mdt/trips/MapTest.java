/*
 * Tapping MAP on row 3 must send exactly one VIEW intent out of the app, with a google.navigation
 * query for that stop's address. Main must stay on top.
 */
package com.selvelin.mdt.trips;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = com.selvelin.mdt.trips.device.Session.SCREEN)
public class MapTest {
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

    @Test
    public void mapStartsNavigationToTheStop() {
        app.row(3, "MAP");
        // device.outside collects intents that leave the app, so exactly one entry means one tap
        // starts one navigation.
        assertEquals(1, app.device.outside.size());
        assertEquals("android.intent.action.VIEW", app.device.outside.get(0).getAction());
        assertEquals("google.navigation:q=45 Elm Avenue,Springfield,IL", app.device.outside.get(0).getDataString());
        assertEquals(app.main, app.device.top());
    }
}
