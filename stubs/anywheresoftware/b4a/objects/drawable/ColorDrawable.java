// Replacement for the B4A runtime's ColorDrawable, written from this project's calls: one color
// with rounded corners (an Android GradientDrawable, as ColorDrawable has no corners). Not the
// original runtime.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.AbsObjectWrapper;

public class ColorDrawable extends AbsObjectWrapper<Drawable> {

    /** The color, with corners of that radius in pixels. */
    public void Initialize(int color, int cornerRadius) {
        android.graphics.drawable.GradientDrawable d = new android.graphics.drawable.GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(cornerRadius);
        setObject(d);
    }
}
