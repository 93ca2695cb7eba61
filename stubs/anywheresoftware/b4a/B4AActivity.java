// Replacement for the B4A runtime's activity interface, written from this project's calls: the
// activity modules implement it so that ActivityWrapper.AddMenuItem can hand them menu items. Not
// the original runtime.
package anywheresoftware.b4a;

public interface B4AActivity {
    /** Keeps a menu item that the activity adds to its options menu. */
    void addMenuItem(B4AMenuItem item);
}
