// Replacement for the B4A runtime's generic view wrapper, written from this project's calls: any
// Android view (an event's sender, a panel's child). Not the original runtime.
package anywheresoftware.b4a.objects;

import android.view.View;

public class ConcreteViewWrapper extends ViewWrapper<View> {

    /** Places the view at left, top with that width and height, in pixels. */
    public void SetLayout(int left, int top, int width, int height) {
        setLeft(left);
        setTop(top);
        setWidth(width);
        setHeight(height);
    }
}
