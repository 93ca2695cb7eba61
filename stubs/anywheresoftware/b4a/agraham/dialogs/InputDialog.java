// Replacement for the B4A Dialogs library's InputDialog, written from this project's calls. Not
// the original library.
package anywheresoftware.b4a.agraham.dialogs;

/**
 * TimeDialog has no members in this stub, unlike the Dialogs library's TimeDialog, which has Hour,
 * Minute and Show.
 */
public class InputDialog {
    /** A time picker dialog; the project only declares and creates one, and calls nothing on it. */
    public static class TimeDialog {
    }
}
