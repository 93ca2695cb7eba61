// Replacement for the B4A runtime's key code constants, written from this project's calls: the
// values are Android's KeyEvent codes. Not the original runtime.
package anywheresoftware.b4a.keywords.constants;

import android.view.KeyEvent;

public class KeyCodes {
    public static final int KEYCODE_BACK = KeyEvent.KEYCODE_BACK;
    public static final int KEYCODE_HOME = KeyEvent.KEYCODE_HOME;
}
