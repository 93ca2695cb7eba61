// Replacement for the B4A runtime's menu item, written from this project's calls: what an
// activity's onCreateOptionsMenu reads for each item added with Activity.AddMenuItem. Not the
// original runtime.
package anywheresoftware.b4a;

import android.graphics.drawable.Drawable;

public class B4AMenuItem {
    public final CharSequence title;
    /** The item's icon, or null. */
    public final Drawable drawable;
    /** The event name; a click raises eventName_click (lower-cased). */
    public final String eventName;
    /** True to show the item in the action bar. */
    public final boolean addToBar;

    public B4AMenuItem(CharSequence title, Drawable drawable, String eventName, boolean addToBar) {
        this.title = title;
        this.drawable = drawable;
        this.eventName = eventName;
        this.addToBar = addToBar;
    }
}
