// Replacement for the B4A runtime's text view wrapper base, written from this project's calls: the
// text members that labels, buttons, check boxes and edit texts share. Not the original runtime.
package anywheresoftware.b4a.objects;

import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class TextViewWrapper<T extends TextView> extends ViewWrapper<T> {

    /** Numbers show as B4A writes them (1.0 as "1"), other objects as their string form. */
    public void setText(Object text) {
        CharSequence s;
        if (text instanceof CharSequence)
            s = (CharSequence) text;
        else if (text instanceof Number)
            s = BA.NumberToString((Number) text);
        else
            s = BA.ObjectToString(text);
        getObject().setText(s);
    }

    public String getText() {
        return getObject().getText().toString();
    }

    /** The text size in sp, as setTextSize takes it. */
    public void setTextSize(float size) {
        getObject().setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public float getTextSize() {
        float px = getObject().getTextSize();
        DisplayMetrics dm = getObject().getResources().getDisplayMetrics();
        if (Build.VERSION.SDK_INT >= 34)
            return TypedValue.deriveDimension(TypedValue.COMPLEX_UNIT_SP, px, dm);
        return px / dm.scaledDensity;
    }

    public void setTextColor(int color) {
        getObject().setTextColor(color);
    }

    public void setTypeface(Typeface typeface) {
        getObject().setTypeface(typeface);
    }

    public void setGravity(int gravity) {
        getObject().setGravity(gravity);
    }
}
