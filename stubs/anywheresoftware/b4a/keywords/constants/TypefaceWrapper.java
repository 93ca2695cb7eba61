// Replacement for the B4A runtime's typeface wrapper, written from this project's calls: the
// standard typefaces and fonts loaded from the assets. Not the original runtime.
package anywheresoftware.b4a.keywords.constants;

import android.content.Context;
import android.graphics.Typeface;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.util.Locale;

public class TypefaceWrapper extends AbsObjectWrapper<Typeface> {
    public static final Typeface DEFAULT = Typeface.DEFAULT;
    public static final Typeface DEFAULT_BOLD = Typeface.DEFAULT_BOLD;

    /** The font file of that name in the assets (tried as given, then lower-cased). */
    public static Typeface LoadFromAssets(String fileName) {
        Context ctx = File.context();
        try {
            return Typeface.createFromAsset(ctx.getAssets(), fileName);
        } catch (RuntimeException e) {
            String lower = fileName.toLowerCase(Locale.US);
            if (lower.equals(fileName))
                throw e;
            return Typeface.createFromAsset(ctx.getAssets(), lower);
        }
    }
}
