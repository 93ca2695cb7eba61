// Replacement for the B4A runtime's activity wrapper, written from this project's calls: the
// `_activity` of an activity module, wrapping its root BALayout. Not the original runtime.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.util.DisplayMetrics;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class ActivityWrapper extends ViewWrapper<BALayout> {

    public ActivityWrapper(BA ba, String eventName) {
        reinitializeForShell(ba, eventName);
    }

    /** Wraps the activity BA's layout and raises its events by eventName. */
    public void reinitializeForShell(BA ba, String eventName) {
        setObject(ba.vg);
        innerInitialize(ba, eventName.toLowerCase(BA.cul), true);
    }

    /** Loads the layout file of that name into the activity (see LayoutBuilder.loadLayout). */
    public void LoadLayout(String layoutFile, BA ba) throws Exception {
        LayoutBuilder.loadLayout(layoutFile, ba, getObject(), getWidth(), getHeight());
    }

    /** The activity's width in pixels (the screen's, before the first layout). */
    @Override
    public int getWidth() {
        int w = getObject().getWidth();
        if (w > 0)
            return w;
        if (getObject().getLayoutParams() != null && getObject().getLayoutParams().width > 0)
            return getObject().getLayoutParams().width;
        return metrics().widthPixels;
    }

    /** The activity's height in pixels (the screen's, before the first layout). */
    @Override
    public int getHeight() {
        int h = getObject().getHeight();
        if (h > 0)
            return h;
        if (getObject().getLayoutParams() != null && getObject().getLayoutParams().height > 0)
            return getObject().getLayoutParams().height;
        return metrics().heightPixels;
    }

    private DisplayMetrics metrics() {
        return getObject().getResources().getDisplayMetrics();
    }

    public void setTitle(Object title) {
        activity().setTitle(title instanceof CharSequence ? (CharSequence) title : String.valueOf(title));
    }

    /** Adds an options-menu item; a click raises eventName_click. */
    public void AddMenuItem(CharSequence title, String eventName) {
        B4AMenuItem item = new B4AMenuItem(title, null, eventName, false);
        Activity a = activity();
        if (a instanceof B4AActivity) {
            ((B4AActivity) a).addMenuItem(item);
            return;
        }
        try {
            a.getClass().getMethod("addMenuItem", B4AMenuItem.class).invoke(a, item);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("The activity takes no menu items: " + a.getClass().getName(), e);
        }
    }

    public void Finish() {
        activity().finish();
    }

    private Activity activity() {
        return ba.activity;
    }
}
