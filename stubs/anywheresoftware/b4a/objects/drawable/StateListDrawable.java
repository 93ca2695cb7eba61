// Replacement for the B4A runtime's StateListDrawable, written from this project's calls: an
// Android StateListDrawable; the first added state set that matches the view's state is drawn.
// Not the original runtime.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.AbsObjectWrapper;

public class StateListDrawable extends AbsObjectWrapper<android.graphics.drawable.StateListDrawable> {

    public void Initialize() {
        setObject(new android.graphics.drawable.StateListDrawable());
    }

    /** The drawable for one state (a negative state means "not in that state"). */
    public void AddState(int state, Drawable drawable) {
        getObject().addState(new int[] { state }, drawable);
    }

    /** The drawable for a set of states that must all match. */
    public void AddState2(int[] states, Drawable drawable) {
        getObject().addState(states, drawable);
    }
}
