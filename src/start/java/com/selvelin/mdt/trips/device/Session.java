// The start command (`mvn -q test -Dtest=Session`; not part of the app): launches main as a user does on a fresh
// install, prints what each screen on the stack shows and saves their pictures under
// target/screen/.
package com.selvelin.mdt.trips.device;

import android.app.Activity;

import com.selvelin.mdt.trips.main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Session.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Session {
    /** A 7-inch terminal in landscape: main's bottom bar needs 470 dip. */
    public static final String SCREEN = "w960dp-h600dp-land-mdpi";

    @Test
    public void run() throws Exception {
        Device device = new Device();
        device.launch(main.class);
        for (Activity a : device.activities()) {
            System.out.print(Screen.describe(a));
            File f = new File("target/screen/" + a.getClass().getSimpleName() + ".png");
            Screen.picture(a, f);
            System.out.println("  picture: " + f.getPath());
        }
    }
}
