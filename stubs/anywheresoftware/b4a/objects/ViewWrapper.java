// Replacement for the B4A runtime's view wrapper base, written from this project's calls: wraps
// one Android view, places it by left, top, width and height in its BALayout parent and raises
// its events by the name it was initialized with. Not the original runtime.
package anywheresoftware.b4a.objects;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    /** Reset by each activity before its layout is built. */
    public static int lastId;
    protected BA ba;
    protected String eventName;

    /** Creates the view of this wrapper's kind; subclasses override. */
    protected T createView(BA ba) {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public void Initialize(BA ba, String eventName) {
        setObject(createView(ba));
        innerInitialize(ba, eventName.toLowerCase(BA.cul), false);
    }

    /**
     * Keeps the BA and event name and sets the listeners that raise eventName_click and
     * eventName_longclick; subclasses add their own events.
     */
    public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        this.ba = ba;
        this.eventName = eventName;
        final T v = getObject();
        v.setId(++lastId);
        if (v.getTag() == null)
            v.setTag(this);
        if (ba.subExists(eventName + "_click")) {
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ba.raiseEvent(view, eventName + "_click");
                }
            });
        }
        if (ba.subExists(eventName + "_longclick")) {
            v.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    ba.raiseEvent(view, eventName + "_longclick");
                    return true;
                }
            });
        }
    }

    private BALayout.LayoutParams params() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        if (lp instanceof BALayout.LayoutParams)
            return (BALayout.LayoutParams) lp;
        BALayout.LayoutParams p = lp == null ? new BALayout.LayoutParams(0, 0, 0, 0)
                : new BALayout.LayoutParams(0, 0, lp.width, lp.height);
        getObject().setLayoutParams(p);
        return p;
    }

    public int getLeft() { return params().left; }
    public int getTop() { return params().top; }
    public int getWidth() { return params().width; }
    public int getHeight() { return params().height; }

    public void setLeft(int left) { params().left = left; getObject().requestLayout(); }
    public void setTop(int top) { params().top = top; getObject().requestLayout(); }
    public void setWidth(int width) { params().width = width; getObject().requestLayout(); }
    public void setHeight(int height) { params().height = height; getObject().requestLayout(); }

    public boolean getVisible() { return getObject().getVisibility() == View.VISIBLE; }
    public void setVisible(boolean visible) { getObject().setVisibility(visible ? View.VISIBLE : View.GONE); }

    public boolean getEnabled() { return getObject().isEnabled(); }
    public void setEnabled(boolean enabled) { getObject().setEnabled(enabled); }

    public void setColor(int color) { getObject().setBackground(new ColorDrawable(color)); }
    public Drawable getBackground() { return getObject().getBackground(); }
    public void setBackground(Drawable d) { getObject().setBackground(d); }

    public Object getTag() {
        Object t = getObject().getTag();
        return t instanceof ViewWrapper ? "" : t;
    }
    public void setTag(Object tag) { getObject().setTag(tag); }

    public void SendToBack() {
        ViewGroup parent = (ViewGroup) getObject().getParent();
        if (parent != null) {
            parent.removeView(getObject());
            parent.addView(getObject(), 0);
        }
    }

    public void BringToFront() { getObject().bringToFront(); }

    public void RemoveView() {
        ViewGroup parent = (ViewGroup) getObject().getParent();
        if (parent != null)
            parent.removeView(getObject());
    }

    public void Invalidate() { getObject().invalidate(); }

    public void RequestFocus() { getObject().requestFocus(); }
}
