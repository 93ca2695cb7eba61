// Replacement for the B4A runtime's dialog result constants, written from this project's calls:
// the values are Android's DialogInterface button ids, which Msgbox2 returns. Not the original
// runtime.
package anywheresoftware.b4a.keywords.constants;

import android.content.DialogInterface;

public class DialogResponse {
    public static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
    public static final int CANCEL = DialogInterface.BUTTON_NEUTRAL;
    public static final int NEGATIVE = DialogInterface.BUTTON_NEGATIVE;
}
